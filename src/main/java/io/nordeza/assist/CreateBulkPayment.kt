/*
 * Posts a bulk payment batch under an idempotency key derived from the platform and rows. The
 * intent is kept in batchIntent until the post succeeds.
 */
package io.nordeza.assist

import org.json.JSONArray
import org.json.JSONObject

suspend fun AssistViewModel.createBulkPayment(rows: List<JSONObject>, platformId: String, pin: String) {
    if (rows.isEmpty()) throw IllegalArgumentException("Ajoutez au moins une ligne")
    // If the post throws, batchIntent keeps this intent, and the next call passes it back to
    // intentKey.
    val intent = intentKey(batchIntent, listOf(platformId).plus(rows.map { it.toString() }).joinToString("|"))
    batchIntent = intent
    api.post("/v1/batches", JSONObject().put("platformId", platformId).put("pin", pin).put("rows", JSONArray().apply { rows.forEach { put(it) } }), idempotency = true, idempotencyKey = intent.second)
    batchIntent = null
    _state.value = _state.value.copy(notice = "Lot transmis au moteur de paiement")
    refreshDataOnly()
}
