/*
 * Supplies the lazy-list item shown when the validation list has no rows, choosing its title and
 * hint from two flags.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ValidationEmptyStateItem(
    private val withoutRequest: Boolean,
    private val reviewing: Boolean
) {
    val content: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            if (withoutRequest) "Aucun paiement sans commande" else "Aucune transaction à traiter",
            if (withoutRequest) "Les paiements sans commande seront conservés ici automatiquement."
            else if (reviewing) "Aucune transaction n’est actuellement en cours de vérification."
            else "Tout paiement reconnu apparaît ici dès son arrivée, même avant sa commande. Passé 20 min sans commande, retrouvez-le dans Sans commande."
        )
    }
}
