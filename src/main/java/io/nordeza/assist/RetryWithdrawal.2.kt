package io.nordeza.assist

import org.json.JSONObject

/**
 * Holds the row's item so a later retry call targets that same withdrawal.
 */
private class RetryWithdrawal(
    val vm: AssistViewModel,
    val item: JSONObject,
) : () -> Unit {
    override fun invoke(): Unit = vm.retryWithdrawal(item)
}
