/*
 * Approves a management deposit without user input, taking the amount from
 * managementDepositAmountToValidate. It then waits for the result, refreshes data and removes the
 * card.
 */
package io.nordeza.assist

import org.json.JSONObject

suspend fun AssistViewModel.approveManagementDepositInstantly(item: JSONObject) {
    val depositId = item.text("id")
    val amount = managementDepositAmountToValidate(item)
    // A non-numeric or non-positive amount stops here and sends the user to the card to type the
    // amount.
    if (amount.toLongOrNull()?.takeIf { it > 0 } == null) {
        throw IllegalArgumentException("Montant illisible : ouvrez la carte pour saisir le montant reçu.")
    }
    val response = api.post(
        "/v1/management-deposits/${encode(depositId)}/approve",
        JSONObject().put("amount", amount),
        idempotency = true,
        timeoutSeconds = 100
    )
    val result = awaitManagementApproval(response)
    // The approval is accepted when "ok" is true or the uppercased state is CONFIRMED, SUCCESS or
    // APPROVED.
    if (!result.optBoolean("ok", false) &&
        result.text("state", "status").uppercase() !in setOf("CONFIRMED", "SUCCESS", "APPROVED")
    ) {
        throw IllegalStateException(result.text("message", "error").ifBlank { "Management n’a pas confirmé la validation" })
    }
    runCatching { loadBootstrap() }
    val requestNumber = result.text("requestNumber").ifBlank { item.text("requestNumber") }
    val message = "Validé sur Management · demande $requestNumber · ${formatAmount(parseAmount(amount))}"
    successAndRemove(depositId, message)
}
