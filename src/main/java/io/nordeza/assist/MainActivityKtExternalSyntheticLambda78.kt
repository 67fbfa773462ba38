package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures two lists, a JSONObject, a String and five MutableStates, and forwards them to
 * mainActivityLambda78.
 */
class MainActivityKtExternalSyntheticLambda78 : Function1<Any?, Any?> {
    @JvmField val `f$0`: List<*>
    @JvmField val `f$1`: JSONObject
    @JvmField val `f$2`: String
    @JvmField val `f$3`: List<*>
    @JvmField val `f$4`: MutableState<*>
    @JvmField val `f$5`: MutableState<*>
    @JvmField val `f$6`: MutableState<*>
    @JvmField val `f$7`: MutableState<*>
    @JvmField val `f$8`: MutableState<*>

    /**
     * The five MutableStates fill f$4 through f$8 in parameter order. The compiler cannot detect
     * swapped positions.
     */
    constructor(list: List<*>, jsonObject: JSONObject, str: String, list2: List<*>, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>, mutableState4: MutableState<*>, mutableState5: MutableState<*>) {
        this.`f$0` = list
        this.`f$1` = jsonObject
        this.`f$2` = str
        this.`f$3` = list2
        this.`f$4` = mutableState
        this.`f$5` = mutableState2
        this.`f$6` = mutableState3
        this.`f$7` = mutableState4
        this.`f$8` = mutableState5
    }

    /**
     * Order is f$0 through f$8, then the scope. The cast throws on any other type.
     */
    override fun invoke(obj: Any?): Any? {
        return mainActivityLambda78(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$8`, obj as LazyListScope)
    }
}
