package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures a PaymentJourney, the UI state, the view model, one JSONObject, one list and five
 * MutableState holders, all passed unchanged to paymentScreenContent.
 */
class PaymentScreenContent : Function1<Any?, Any?> {
    @JvmField val journey: PaymentJourney
    @JvmField val state: AssistUiState
    @JvmField val selected: JSONObject
    @JvmField val vm: AssistViewModel
    @JvmField val networks: List<*>
    @JvmField val networkState: MutableState<*>
    @JvmField val phoneState: MutableState<*>
    @JvmField val amountState: MutableState<*>
    @JvmField val confirmState: MutableState<*>
    @JvmField val problemState: MutableState<*>

    /**
     * The five MutableState parameters fill networkState through problemState in order. Because
     * they share a type, only the callee's use shows whether that order is right.
     */
    constructor(journey: PaymentJourney, state: AssistUiState, selected: JSONObject, vm: AssistViewModel, networks: List<*>, networkState: MutableState<*>, phoneState: MutableState<*>, amountState: MutableState<*>, confirmState: MutableState<*>, problemState: MutableState<*>) {
        this.journey = journey
        this.state = state
        this.selected = selected
        this.vm = vm
        this.networks = networks
        this.networkState = networkState
        this.phoneState = phoneState
        this.amountState = amountState
        this.confirmState = confirmState
        this.problemState = problemState
    }

    /**
     * The call order is journey through problemState, then
     * the scope, which must be a LazyListScope or the cast throws.
     */
    override fun invoke(scope: Any?): Any? {
        return paymentScreenContent(journey, state, selected, vm, networks, networkState, phoneState, amountState, confirmState, problemState, scope as LazyListScope)
    }
}
