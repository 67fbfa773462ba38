/*
 * Handler called with a chosen app object; it asks the view model to claim this row's withdrawal
 * and passes along an OpenPaymentApp bound to that app.
 */
package io.nordeza.assist

import android.content.Context
import org.json.JSONObject

internal class ClaimWithdrawal(
    private val vm: AssistViewModel,
    private val item: JSONObject,
    private val context: Context,
) : (JSONObject) -> Unit {
    override fun invoke(app: JSONObject) {
        vm.claimWithdrawal(item, OpenPaymentApp(context, app))
    }
}
