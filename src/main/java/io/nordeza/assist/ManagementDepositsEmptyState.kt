/*
 * Shows the empty-list placeholder for management deposits, choosing the title and body from the
 * free-only flag, the deposit count and the local query.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

internal class ManagementDepositsEmptyState(
    private val state: AssistUiState,
    private val localQueryDelegate: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val localQuery by localQueryDelegate
        // Cases are checked in order. If free-only is on and deposits exist, all of them are taken
        // elsewhere, so 3 deposits with none free gives "Les 3 demandes…". Otherwise a blank query
        // means nothing is waiting, and a non-blank query means the search matched nothing.
        EmptyState(if (state.managementDepositFreeOnly && state.managementDeposits.isNotEmpty()) "Aucune transaction libre" else "Aucune demande trouvée", if (state.managementDepositFreeOnly && state.managementDeposits.isNotEmpty()) "Les ${state.managementDeposits.size} demandes visibles sont déjà prises par un autre poste. Touchez « Toutes » pour les voir." else if (localQuery.isBlank()) "Aucun dépôt n’attend sur vos plateformes en validation manuelle." else "Vérifiez le téléphone, le N° de demande ou l’identifiant utilisateur.")
    }
}
