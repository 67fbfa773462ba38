package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures a PaymentJourney, the UI state, the view model, one JSONObject, one list and five
 * MutableState holders, all passed unchanged to mainActivityLambda18.
 */
class MainActivityKtExternalSyntheticLambda18 : Function1<Any?, Any?> {
    @JvmField val `f$0`: PaymentJourney
    @JvmField val `f$1`: AssistUiState
    @JvmField val `f$2`: JSONObject
    @JvmField val `f$3`: AssistViewModel
    @JvmField val `f$4`: List<*>
    @JvmField val `f$5`: MutableState<*>
    @JvmField val `f$6`: MutableState<*>
    @JvmField val `f$7`: MutableState<*>
    @JvmField val `f$8`: MutableState<*>
    @JvmField val `f$9`: MutableState<*>

    /**
     * The five MutableState parameters fill f$5 through f$9 in order. Because they share a type,
     * only the callee's use shows whether that order is right.
     */
    constructor(paymentJourney: PaymentJourney, assistUiState: AssistUiState, jsonObject: JSONObject, assistViewModel: AssistViewModel, list: List<*>, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>, mutableState4: MutableState<*>, mutableState5: MutableState<*>) {
        this.`f$0` = paymentJourney
        this.`f$1` = assistUiState
        this.`f$2` = jsonObject
        this.`f$3` = assistViewModel
        this.`f$4` = list
        this.`f$5` = mutableState
        this.`f$6` = mutableState2
        this.`f$7` = mutableState3
        this.`f$8` = mutableState4
        this.`f$9` = mutableState5
    }

    /**
     * Only the first two fields go through locals. The call order is still f$0 through f$9, then
     * the scope, which must be a LazyListScope or the cast throws.
     */
    override fun invoke(obj: Any?): Any? {
        val paymentJourney = this.`f$0`
        val assistUiState = this.`f$1`
        return mainActivityLambda18(paymentJourney, assistUiState, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$8`, this.`f$9`, obj as LazyListScope)
    }
}
