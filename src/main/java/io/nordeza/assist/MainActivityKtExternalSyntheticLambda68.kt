package io.nordeza.assist

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures four JSONObjects, the view model, UI state, two MutableStates and a Context, and passes
 * them to mainActivityLambda68.
 */
class MainActivityKtExternalSyntheticLambda68 : Function1<Any?, Any?> {
    @JvmField val `f$0`: JSONObject
    @JvmField val `f$1`: JSONObject
    @JvmField val `f$2`: JSONObject
    @JvmField val `f$3`: AssistViewModel
    @JvmField val `f$4`: JSONObject
    @JvmField val `f$5`: AssistUiState
    @JvmField val `f$6`: MutableState<*>
    @JvmField val `f$7`: MutableState<*>
    @JvmField val `f$8`: Context

    /**
     * The JSONObjects go to f$0, f$1, f$2 and f$4. Since they share a type, a mistaken order is
     * not caught at compile time.
     */
    constructor(jsonObject: JSONObject, jsonObject2: JSONObject, jsonObject3: JSONObject, assistViewModel: AssistViewModel, jsonObject4: JSONObject, assistUiState: AssistUiState, mutableState: MutableState<*>, mutableState2: MutableState<*>, context: Context) {
        this.`f$0` = jsonObject
        this.`f$1` = jsonObject2
        this.`f$2` = jsonObject3
        this.`f$3` = assistViewModel
        this.`f$4` = jsonObject4
        this.`f$5` = assistUiState
        this.`f$6` = mutableState
        this.`f$7` = mutableState2
        this.`f$8` = context
    }

    /**
     * A non-LazyListScope argument makes the cast throw.
     */
    override fun invoke(obj: Any?): Any? {
        return mainActivityLambda68(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$8`, obj as LazyListScope)
    }
}
