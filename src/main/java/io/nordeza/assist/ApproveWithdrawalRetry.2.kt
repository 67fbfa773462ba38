package io.nordeza.assist

import org.json.JSONObject

/**
 * Holds the row's item so a later retry-approval call targets that same withdrawal.
 */
private class ApproveWithdrawalRetry(
    val vm: AssistViewModel,
    val item: JSONObject,
) : () -> Unit {
    override fun invoke(): Unit = vm.approveWithdrawalRetry(item)
}
