/*
 * Checks the typed amount, asks the server to approve the management deposit with it and waits for
 * the outcome. It then refreshes data and removes the card with a success notice.
 */
package io.nordeza.assist

import org.json.JSONObject

suspend fun AssistViewModel.approveManagementDeposit(amount: String, item: JSONObject) {
    // Keeps only digits, so "1 500" becomes "1500". A blank or zero result is rejected before any
    // request is sent.
    val amountValue = amount.filter { it.isDigit() }
    if (amountValue.toLongOrNull()?.takeIf { it > 0 } == null) throw IllegalArgumentException("Saisissez le montant réellement reçu")
    val response = api.post("/v1/management-deposits/${encode(item.text("id"))}/approve", JSONObject().put("amount", amountValue), idempotency = true, timeoutSeconds = 100)
    val result = awaitManagementApproval(response)
    if (!result.optBoolean("ok", false) && result.text("state", "status").uppercase() !in setOf("CONFIRMED", "SUCCESS", "APPROVED")) {
        throw IllegalStateException(result.text("message", "error").ifBlank { "Management n’a pas confirmé la validation" })
    }
    // Refresh errors are ignored so that a confirmed approval still reports success.
    runCatching { loadBootstrap() }
    val requestNumber = result.text("requestNumber").ifBlank { item.text("requestNumber") }
    val message = "Validé sur Management · demande $requestNumber · ${formatAmount(parseAmount(amountValue))}"
    successAndRemove(item.text("id"), message)
}
