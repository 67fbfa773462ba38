package io.nordeza.assist

import org.json.JSONObject

/**
 * Click handler that asks the view model to approve a retry of this withdrawal.
 * Holds the row's item so a later retry-approval call targets that same withdrawal.
 */
internal class ApproveWithdrawalRetry(
    private val vm: AssistViewModel,
    private val item: JSONObject,
) : () -> Unit {
    override fun invoke() {
        vm.approveWithdrawalRetry(item)
    }
}
