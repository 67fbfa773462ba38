/*
 * Handles a chosen payment app by asking the view model to claim this withdrawal, with a callback
 * that opens that app.
 */
package io.nordeza.assist

import android.content.Context
import org.json.JSONObject

internal class WithdrawalAppChosen(
    val vm: AssistViewModel,
    val item: JSONObject,
    val context: Context,
) : (JSONObject) -> Unit {
    override fun invoke(app: JSONObject) = vm.claimWithdrawal(item) { openPaymentApp(context, app) }
}
