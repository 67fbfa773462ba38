package io.nordeza.assist

import java.util.Locale
import kotlinx.coroutines.delay
import org.json.JSONObject

class AssistViewModel(
    private val api: AssistApi,
) {
    suspend fun validate(item: JSONObject, phoneReviewCandidate: JSONObject?) {
        val source = item.text("source")
        val id = item.text("id")
        val fields = JSONObject()
        // Without a phone review candidate the body stays empty and no mismatch confirmation is
        // sent.
        phoneReviewCandidate?.let {
            fields.put("requestNumber", it.text("requestNumber"))
                .put("confirmPhoneMismatch", true)
        }
        val result = try {
            api.post("/v1/events/${encode(source)}/${encode(id)}/validate", fields, true) as JSONObject
        } catch (error: AssistApiException) {
            when (error.code) {
                "order_not_found", "management_request_not_found" ->
                    throw IllegalStateException("La demande est encore en cours de vérification sur Management")
                "approval_in_progress", "approval_lane_conflict" ->
                    throw ApprovalPendingException("Une seule validation est engagée. Le robot attend la confirmation du résultat ; ne recliquez pas.")
                "phone_comparison_required", "phone_review_candidate_expired" ->
                    throw IllegalStateException("Les numéros doivent être comparés de nouveau avant la validation")
                else -> throw error
            }
        }
        // A pending approval is polled for up to three minutes before giving up.
        val final = if (result.optBoolean("pending", false) && result.text("id").isNotBlank()) {
            val approvalId = result.text("id")
            // 180 000 ms with a 900 ms delay allows about 200 polls.
            val until = System.currentTimeMillis() + 180_000
            var job = result
            while (System.currentTimeMillis() < until) {
                delay(900)
                val body = api.get("/v1/assistant-approvals/${encode(approvalId)}") as JSONObject
                // A missing job becomes an empty object, so its blank state keeps the loop
                // polling.
                job = body.objectOrNull("job") ?: JSONObject()
                val state = job.text("state").uppercase(Locale.ROOT)
                // Reconciling stops polling at once and is reported as pending, so the user is
                // told not to resubmit.
                if (state == "RECONCILING") {
                    throw ApprovalPendingException(
                        job.text("message").ifBlank {
                            "Le robot Assistant poursuit le rapprochement. Ne recliquez pas."
                        }
                    )
                }
                if (state == "CONFIRMED") break
                if (state == "RETRYABLE_FAILED" || state == "EXPIRED" || state == "REJECTED") {
                    throw IllegalStateException(job.text("message").ifBlank { "La validation n’a pas abouti" })
                }
            }
            // A timeout ends here as pending, never as failure, because the approval may still
            // complete after polling stops.
            if (job.text("state").uppercase(Locale.ROOT) !in setOf("CONFIRMED", "SUCCESS", "APPROVED")) {
                throw ApprovalPendingException(
                    "Le robot Assistant poursuit la vérification du résultat. Ne recliquez pas."
                )
            }
            job
        } else result
        // Success requires no pending flag and a state or status of CONFIRMED, whichever path
        // produced the result.
        val confirmed = final.optBoolean("pending", false).not() &&
            (final.text("state", "status").uppercase(Locale.ROOT)) == "CONFIRMED"
        if (!confirmed && final.text("code") in setOf("order_not_found", "management_request_not_found")) {
            throw IllegalStateException("La demande est encore en cours de vérification sur Management")
        }
        if (!confirmed && final.text("message", "error").isNotBlank()) {
            throw IllegalStateException(final.text("message", "error"))
        }
        if (!confirmed) {
            throw ApprovalPendingException(
                "La confirmation Management n’est pas encore disponible. La transaction reste dans la file, sans nouvelle soumission."
            )
        }
        // The linked set keeps the event id first and drops repeats. A key "a:42" adds "42", and a
        // key without a colon is kept whole.
        val handled = linkedSetOf<String>()
        handled += id
        handled += strings(final, "handledEventKeys").map { it.substringAfter(':') }.filter { it.isNotBlank() }
        val proof = item.objectOrNull("proof") ?: JSONObject()
        val request = item.objectOrNull("managementRequest") ?: JSONObject()
        val requestNumber = request.text("requestNumber").takeIf { it.isNotBlank() }
        // Blank parts are dropped, so missing fields leave no stray separators.
        val summary = listOf(
            item.text("platform", "device"),
            amount(proof, "amount"),
            requestNumber?.let { "demande № $it" } ?: "",
        ).filter { it.isNotBlank() }.joinToString(" · ")
        // A failed bootstrap reload is ignored, so the confirmed payment is still reported and
        // removed.
        runCatching { loadBootstrap() }
        successAndRemove(
            handled,
            "Transaction validée et effectuée correctement",
            "Paiement confirmé" + (if (summary.isBlank()) "" else " · $summary") +
                ". Transaction validée et retirée de la file.",
        )
    }

}
