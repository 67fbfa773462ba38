package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures nine values for mainActivityLambda152. They are passed as f$0 through f$8, then the
 * LazyListScope.
 */
class MainActivityKtExternalSyntheticLambda152 : Function1<Any?, Any?> {
    @JvmField val `f$0`: List<*>
    @JvmField val `f$1`: Int
    @JvmField val `f$2`: AssistViewModel
    @JvmField val `f$3`: AssistUiState
    @JvmField val `f$4`: JSONObject
    @JvmField val `f$5`: List<*>
    @JvmField val `f$6`: List<*>
    @JvmField val `f$7`: Int
    @JvmField val `f$8`: MutableState<*>

    /**
     * list, list2 and list3 share a type, as do i2 and i3, so swapping any of them still compiles.
     */
    constructor(list: List<*>, i2: Int, assistViewModel: AssistViewModel, assistUiState: AssistUiState, jsonObject: JSONObject, list2: List<*>, list3: List<*>, i3: Int, mutableState: MutableState<*>) {
        this.`f$0` = list
        this.`f$1` = i2
        this.`f$2` = assistViewModel
        this.`f$3` = assistUiState
        this.`f$4` = jsonObject
        this.`f$5` = list2
        this.`f$6` = list3
        this.`f$7` = i3
        this.`f$8` = mutableState
    }

    /**
     * The cast throws unless the argument is a LazyListScope.
     */
    override fun invoke(obj: Any?): Any? {
        return mainActivityLambda152(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$8`, obj as LazyListScope)
    }
}
