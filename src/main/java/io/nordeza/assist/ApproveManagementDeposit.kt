package io.nordeza.assist

import org.json.JSONObject

suspend fun AssistViewModel.approveManagementDeposit(amount: String, item: JSONObject) {
    // Keeps digits only, so "12 500 F" becomes "12500"; separators and currency text are dropped.
    val amountValue = amount.filter { it.isDigit() }
    if (amountValue.toLongOrNull()?.takeIf { it > 0 } == null) throw IllegalArgumentException("Saisissez le montant réellement reçu")
    val response = api.post("/v1/management-deposits/${encode(text(item, "id"))}/approve", JSONObject().put("amount", amountValue), idempotency = true, timeoutSeconds = 100)
    val result = awaitManagementApproval(response)
    // Either an ok flag or an accepted state counts as confirmation.
    if (!result.optBoolean("ok", false) && text(result, "state", "status").uppercase() !in setOf("CONFIRMED", "SUCCESS", "APPROVED")) {
        throw IllegalStateException(text(result, "message", "error").ifBlank { "Management n’a pas confirmé la validation" })
    }
    // The approval is already confirmed, so a failed refresh must not turn it into an error.
    runCatching { loadBootstrap() }
    val requestNumber = text(result, "requestNumber").ifBlank { text(item, "requestNumber") }
    val message = "Validé sur Management · demande $requestNumber · ${formatAmount(parseAmount(amountValue))}"
    successAndRemove(text(item, "id"), message)
}
