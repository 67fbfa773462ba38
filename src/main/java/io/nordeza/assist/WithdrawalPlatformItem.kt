/*
 * Lazy-list item rendering the platform dropdown: it puts an "all" option in front of the given
 * platform options and writes the picked key into platformFilter.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class WithdrawalPlatformItem(
    private val pendingTab: Boolean,
    private val state: AssistUiState,
    private val platformOptions: List<Pair<String, String>>,
    private val platformFilter: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val selected = platformFilter.value
        // The count follows the tab, so 3 managementPending entries on the pending tab give
        // "Toutes (3)"; the other tab uses state.items.size.
        val all = listOf(
            "all" to "Toutes (${if (pendingTab) state.managementPending.size else state.items.size})",
        ) + platformOptions
        SelectMenu("Plateforme", selected, all) { platformFilter.value = it }
    }
}
