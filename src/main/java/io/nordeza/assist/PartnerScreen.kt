/*
 * Lists the organisation's platforms from bootstrap, one PlatformCard per platform keyed by its
 * id. When bootstrap is null or has no platforms, an empty state is shown instead.
 */
package io.nordeza.assist

import androidx.compose.runtime.Composable
import org.json.JSONObject

/** Partner: the organisation's platforms, each with its robot and online switches. */
@Composable
fun PartnerScreen(state: AssistUiState, vm: AssistViewModel) {
    val platforms = state.bootstrap?.array("platforms").orEmpty()
    ScreenColumn {
        item { PageHeading("PARTENAIRE", "Plateformes", "Le robot valide seul les paiements reconnus ; hors ligne, la plateforme ne reçoit plus de demandes.") }
        items(platforms.size, PartnerItemKey({ (it as JSONObject).text("id") }, platforms), PartnerItemContentType(PartnerNoContentType, platforms)) { PartnerItemContent(platforms, it, vm, state) }
        if (platforms.isEmpty()) item { EmptyState("Aucune plateforme", "Aucune plateforme n’est rattachée à votre organisation.") }
    }
}
