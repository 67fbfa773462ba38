/*
 * Flips either the robot flag or the active flag of a platform with a PATCH that sends the
 * opposite of the value in the item. It then checks that the server echoes that value, reloads
 * bootstrap data and sets a notice.
 */
package io.nordeza.assist

import org.json.JSONObject

internal class AssistViewModelTogglePlatform(private val robot: Boolean, private val item: JSONObject, private val viewModel: AssistViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        val key = if (robot) "enabled" else "active"
        // With robot true and robotEnabled false, this sends enabled true to the robot path; in
        // robot mode the field read from the item is not the key that is sent.
        val next = !if (robot) item.optBoolean("robotEnabled") else item.optBoolean("active")
        val response = viewModel.api.patch("/v1/platforms/${viewModel.encode(item.text("id"))}/${if (robot) "robot" else "active"}", JSONObject().put(key, next))
        // The server must echo back the requested state
        check(response.has(key) && response.optBoolean(key) == next) { if (robot) "Le serveur n’a pas confirmé le nouvel état du robot" else "Le serveur n’a pas confirmé l’état de la plateforme" }
        viewModel.loadBootstrap()
        // The robot notice reads the echoed enabled value, which the check above has already
        // required to equal next.
        viewModel._state.value = viewModel._state.value.copy(notice = if (robot) { if (response.optBoolean("enabled")) "Robot activé et confirmé" else "Robot désactivé et validation manuelle activée" } else "Plateforme mise à jour")
    }
}
