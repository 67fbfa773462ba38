package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures fifteen values and forwards them to mainActivityLambda139 in field order, f$0 through
 * f$14, followed by the LazyListScope.
 */
class MainActivityKtExternalSyntheticLambda139 : Function1<Any?, Any?> {
    @JvmField val `f$0`: List<*>
    @JvmField val `f$1`: JSONObject
    @JvmField val `f$2`: Int
    @JvmField val `f$3`: Int
    @JvmField val `f$4`: Int
    @JvmField val `f$5`: Int
    @JvmField val `f$6`: Int
    @JvmField val `f$7`: JSONObject
    @JvmField val `f$8`: JSONObject
    @JvmField val `f$9`: AssistUiState
    @JvmField val `f$10`: JSONObject
    @JvmField val `f$11`: AssistViewModel
    @JvmField val `f$12`: Int
    @JvmField val `f$13`: MutableState<*>
    @JvmField val `f$14`: MutableState<*>

    /**
     * The six Ints go to f$2 through f$6 and f$12, and the four JSONObjects to f$1, f$7, f$8 and
     * f$10. Arguments of the same type passed in swapped order are not caught by the compiler.
     */
    constructor(list: List<*>, jsonObject: JSONObject, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, jsonObject2: JSONObject, jsonObject3: JSONObject, assistUiState: AssistUiState, jsonObject4: JSONObject, assistViewModel: AssistViewModel, i7: Int, mutableState: MutableState<*>, mutableState2: MutableState<*>) {
        this.`f$0` = list
        this.`f$1` = jsonObject
        this.`f$2` = i2
        this.`f$3` = i3
        this.`f$4` = i4
        this.`f$5` = i5
        this.`f$6` = i6
        this.`f$7` = jsonObject2
        this.`f$8` = jsonObject3
        this.`f$9` = assistUiState
        this.`f$10` = jsonObject4
        this.`f$11` = assistViewModel
        this.`f$12` = i7
        this.`f$13` = mutableState
        this.`f$14` = mutableState2
    }

    /**
     * The same captured objects are reused on every call. A null or non-LazyListScope argument
     * makes the cast throw.
     */
    override fun invoke(obj: Any?): Any? {
        return mainActivityLambda139(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$8`, this.`f$9`, this.`f$10`, this.`f$11`, this.`f$12`, this.`f$13`, this.`f$14`, obj as LazyListScope)
    }
}
