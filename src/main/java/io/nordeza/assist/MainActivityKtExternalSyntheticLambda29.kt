package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures fifteen values, including seven MutableState holders and three Booleans, and hands them
 * to mainActivityLambda29 with the LazyListScope.
 */
class MainActivityKtExternalSyntheticLambda29 : Function1<Any?, Any?> {
    @JvmField val `f$0`: AssistUiState
    @JvmField val `f$1`: Boolean
    @JvmField val `f$2`: JSONObject
    @JvmField val `f$3`: String
    @JvmField val `f$4`: List<*>
    @JvmField val `f$5`: MutableState<*>
    @JvmField val `f$6`: MutableState<*>
    @JvmField val `f$7`: MutableState<*>
    @JvmField val `f$8`: MutableState<*>
    @JvmField val `f$9`: Boolean
    @JvmField val `f$10`: AssistViewModel
    @JvmField val `f$11`: Boolean
    @JvmField val `f$12`: MutableState<*>
    @JvmField val `f$13`: MutableState<*>
    @JvmField val `f$14`: MutableState<*>

    /**
     * The Booleans sit at f$1, f$9 and f$11, and the MutableStates at f$5 through f$8 and f$12
     * through f$14. Same-typed values are told apart only by position, so parameter order here
     * must match the callee's.
     */
    constructor(assistUiState: AssistUiState, z: Boolean, jsonObject: JSONObject, str: String, list: List<*>, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>, mutableState4: MutableState<*>, z2: Boolean, assistViewModel: AssistViewModel, z3: Boolean, mutableState5: MutableState<*>, mutableState6: MutableState<*>, mutableState7: MutableState<*>) {
        this.`f$0` = assistUiState
        this.`f$1` = z
        this.`f$2` = jsonObject
        this.`f$3` = str
        this.`f$4` = list
        this.`f$5` = mutableState
        this.`f$6` = mutableState2
        this.`f$7` = mutableState3
        this.`f$8` = mutableState4
        this.`f$9` = z2
        this.`f$10` = assistViewModel
        this.`f$11` = z3
        this.`f$12` = mutableState5
        this.`f$13` = mutableState6
        this.`f$14` = mutableState7
    }

    /**
     * Arguments follow field order exactly. A null or non-LazyListScope argument makes the cast
     * throw.
     */
    override fun invoke(obj: Any?): Any? {
        return mainActivityLambda29(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$8`, this.`f$9`, this.`f$10`, this.`f$11`, this.`f$12`, this.`f$13`, this.`f$14`, obj as LazyListScope)
    }
}
