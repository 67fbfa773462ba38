/*
 * Zero-argument action wrapping a call to openPaymentApp with the held context and app object.
 */
package io.nordeza.assist

import android.content.Context
import org.json.JSONObject

internal class OpenPaymentApp(
    private val context: Context,
    private val app: JSONObject,
) : () -> Unit {
    override fun invoke() {
        openPaymentApp(context, app)
    }
}
