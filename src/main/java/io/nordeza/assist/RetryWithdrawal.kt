package io.nordeza.assist

import org.json.JSONObject

/**
 * Click handler that asks the view model to retry this withdrawal.
 * Holds the row's item so a later retry call targets that same withdrawal.
 */
internal class RetryWithdrawal(
    private val vm: AssistViewModel,
    private val item: JSONObject,
) : () -> Unit {
    override fun invoke() {
        vm.retryWithdrawal(item)
    }
}
