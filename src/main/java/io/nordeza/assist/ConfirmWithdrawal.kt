/*
 * Click handler that asks the view model to confirm this row's withdrawal.
 */
package io.nordeza.assist

import org.json.JSONObject

internal class ConfirmWithdrawal(
    private val vm: AssistViewModel,
    private val item: JSONObject,
) : () -> Unit {
    override fun invoke() {
        vm.confirmWithdrawal(item)
    }
}
