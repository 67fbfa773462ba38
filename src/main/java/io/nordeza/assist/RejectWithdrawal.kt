/*
 * Handler receiving a reason and a comment, forwarded unchanged with this row's item to
 * rejectWithdrawal.
 */
package io.nordeza.assist

import org.json.JSONObject

internal class RejectWithdrawal(
    private val vm: AssistViewModel,
    private val item: JSONObject,
) : (String, String) -> Unit {
    override fun invoke(reason: String, comment: String) {
        vm.rejectWithdrawal(item, reason, comment)
    }
}
