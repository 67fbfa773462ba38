/*
 * Checks that a platform and a pasted session are present, then posts them with the label to the
 * management connections endpoint. A missing value or a response without ok true throws from
 * require or check, with a message ready to show.
 */
package io.nordeza.assist

import org.json.JSONObject

internal class AssistViewModelSaveManagementConnection(private val platformId: String, private val cookiesJson: String, private val viewModel: AssistViewModel, private val label: String) : suspend () -> Unit {
    override suspend fun invoke() {
        require(platformId.isNotBlank()) { "Choisissez la plateforme" }
        require(cookiesJson.isNotBlank()) { "Collez la session Management de ce compte" }
        val response = viewModel.api.post("/v1/management-connections", JSONObject().put("platformId", platformId).put("label", label).put("cookiesJson", cookiesJson), true, 45L)
        // When ok is missing or false, the response's message or error text is used, with a fixed
        // text if that is blank.
        check(response.optBoolean("ok", false)) { response.text("message", "error").ifBlank { "La connexion n’a pas été enregistrée" } }
        viewModel._state.value = viewModel._state.value.copy(notice = "Connexion enregistrée. Testez-la pour confirmer qu’elle est active.")
        // Data is reloaded after the notice is set.
        viewModel.refreshDataOnly()
    }
}
