/*
 * Walks the claim objects and, for each of three attachment kinds flagged true in the claim's
 * attachments object, fetches that attachment once by claim id and kind. Claims with a blank id or
 * no attachments object are passed over.
 */
package io.nordeza.assist

import org.json.JSONObject

// Preloads the available attachments of each claim into the proofs cache, skipping failures.
internal class AssistViewModelPrechargerLesPreuves(private val dossiers: List<JSONObject>, private val viewModel: AssistViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        for (dossier in dossiers) {
            val id = dossier.text("id"); if (id.isBlank()) continue
            val attachments = dossier.objectOrNull("attachments") ?: continue
            for (kind in listOf("support", "agent", "proof")) {
                if (!attachments.optBoolean(kind)) continue
                val key = "claim-view-$id-$kind"
                // A key already in the proofs map is not fetched again, so repeated runs only
                // request what is missing; claim 42 with proof flagged uses key
                // claim-view-42-proof.
                if (viewModel._state.value.proofs.containsKey(key)) continue
                try {
                    val proof = viewModel.api.get("/v1/claims/${viewModel.encode(id)}/attachment/$kind", 20L)
                    // The state gets a new map instead of a changed one, so state observers see
                    // the new proof; a failed request leaves the state as it was.
                    viewModel._state.value = viewModel._state.value.copy(proofs = viewModel._state.value.proofs + (key to proof))
                } catch (_: Exception) {}
            }
        }
    }
}
