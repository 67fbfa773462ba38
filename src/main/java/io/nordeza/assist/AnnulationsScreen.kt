package io.nordeza.assist

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import org.json.JSONObject

/** Cancelled SMS: each cancellation beside the payment it cancels. */
@Composable
fun AnnulationsScreen(state: AssistUiState) {
    val context = LocalContext.current
    val items: List<Any> = state.annulations
    ScreenColumn {
        item { PageHeading("SMS ANNULÉS", "Paiements annulés", "Chaque SMS d’annulation avec le paiement d’origine retrouvé par sa référence.") }
        items(items.size, AnnulationsItemKey({ (it as JSONObject).text("id") }, items).asKey(), AnnulationsItemContentType(AnnulationsNoContentType, items)) { AnnulationsItemContent(state.annulations, context)(this, it) }
        if (items.isEmpty()) item { EmptyState("Aucune annulation", "Aucun SMS d’annulation n’a été reçu.") }
    }
}
