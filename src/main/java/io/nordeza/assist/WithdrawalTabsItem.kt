/*
 * Lazy-list header for the withdrawals screen, showing a heading for the current tab, two chips
 * that switch between the pending and actionable lists, and, on the actionable tab only, a row of
 * three step badges. The current tab comes from the pendingTab flag fixed at construction, while
 * the chips only write the shared withdrawalTab and platformFilter states. The scope parameter is
 * not used in the body.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class WithdrawalTabsItem(
    private val pendingTab: Boolean,
    private val state: AssistUiState,
    private val withdrawalTab: MutableState<String>,
    private val platformFilter: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Heading title and explanation text both depend on pendingTab; the pending text says rows
        // vanish once they leave Management.
        if (pendingTab) {
            PageHeading(
                "RETRAITS MANAGEMENT",
                "Retraits en attente",
                "Tous les retraits des plateformes que vous avez mises en ligne. Ils disparaissent automatiquement dès qu’ils ne sont plus sur Management.",
            )
        } else {
            PageHeading(
                "RETRAITS MANUELS",
                "Retraits à payer",
                "Copiez, payez puis confirmez — ou rejetez sur Management si le paiement est impossible.",
            )
        }
        // The chips receive pendingTab and its negation, so exactly one of them is marked
        // selected.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Switching tabs also resets the platform filter
            FilterChip("En attente (${state.managementPending.size})", pendingTab, {
                withdrawalTab.value = "pending"
                platformFilter.value = "all"
            })
            // Each chip label shows its own list's size: managementPending for the pending chip
            // and items for the actionable chip.
            FilterChip("À payer par moi (${state.items.size})", !pendingTab, {
                // Writes the key "actionable", while the other chip writes "pending".
                withdrawalTab.value = "actionable"
                platformFilter.value = "all"
            })
        }
        // The copy, pay and decide badges match the actionable heading's instructions, so they are
        // left out on the pending tab.
        if (!pendingTab) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                StepBadge("1", "Copier")
                StepBadge("2", "Payer")
                StepBadge("3", "Décider")
            }
        }
    }
}
