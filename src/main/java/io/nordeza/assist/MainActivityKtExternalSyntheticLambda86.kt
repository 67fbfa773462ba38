package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures eleven values, including a Long and a Boolean, for mainActivityLambda86 along with the
 * LazyListScope.
 */
class MainActivityKtExternalSyntheticLambda86 : Function1<Any?, Any?> {
    @JvmField val `f$0`: AssistUiState
    @JvmField val `f$1`: List<*>
    @JvmField val `f$2`: MutableState<*>
    @JvmField val `f$3`: List<*>
    @JvmField val `f$4`: Long
    @JvmField val `f$5`: MutableState<*>
    @JvmField val `f$6`: List<*>
    @JvmField val `f$7`: JSONObject
    @JvmField val `f$8`: Boolean
    @JvmField val `f$9`: MutableState<*>
    @JvmField val `f$10`: MutableState<*>

    /**
     * The three lists go to f$1, f$3 and f$6, and the four MutableStates to f$2, f$5, f$9 and
     * f$10, so position alone decides which callee parameter each feeds.
     */
    constructor(assistUiState: AssistUiState, list: List<*>, mutableState: MutableState<*>, list2: List<*>, j: Long, mutableState2: MutableState<*>, list3: List<*>, jsonObject: JSONObject, z: Boolean, mutableState3: MutableState<*>, mutableState4: MutableState<*>) {
        this.`f$0` = assistUiState
        this.`f$1` = list
        this.`f$2` = mutableState
        this.`f$3` = list2
        this.`f$4` = j
        this.`f$5` = mutableState2
        this.`f$6` = list3
        this.`f$7` = jsonObject
        this.`f$8` = z
        this.`f$9` = mutableState3
        this.`f$10` = mutableState4
    }

    /**
     * A null or non-LazyListScope argument makes the cast throw.
     */
    override fun invoke(obj: Any?): Any? {
        return mainActivityLambda86(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$8`, this.`f$9`, this.`f$10`, obj as LazyListScope)
    }
}
