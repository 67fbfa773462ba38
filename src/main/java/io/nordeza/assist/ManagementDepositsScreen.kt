/*
 * Lists Management deposit requests: a search field, a row to choose free or all, up to
 * managementDepositVisibleLimit cards, and a show-more item while more remain. The free filter and
 * the limit are worked out again from state on each recomposition. Typing updates the view model's
 * query at once and also restarts the delayed search.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** Management deposits: free or all, search, and the cards 20 at a time. */
@Composable
fun ManagementDepositsScreen(state: AssistUiState, vm: AssistViewModel) {
    // The field is seeded from state.query only once. Later changes to state.query do not
    // overwrite what the user has typed.
    val localQuery = remember { mutableStateOf(state.query) }
    // A deposit held by another terminal is not free.
    val free = state.managementDeposits.filter { it.objectOrNull("takenBy") == null }
    val shown = if (state.managementDepositFreeOnly) free else state.managementDeposits
    // With 45 shown and a limit of 20, 20 cards appear, and the show-more item is added because 45
    // > 20.
    val visible = shown.take(state.managementDepositVisibleLimit)
    // Each change of the local query cancels the running searchAfterDelay and starts it again with
    // the new value.
    LaunchedEffect(localQuery.value) { searchAfterDelay(vm, localQuery) }
    ScreenColumn {
        item { PageHeading("DÉPÔTS MANAGEMENT", "Demandes de dépôt", "Contrôlez le montant reçu, puis validez la demande sur Management.") }
        item {
            OutlinedTextField(
                localQuery.value,
                { localQuery.value = it; vm.setQuery(it) },
                Modifier.fillMaxWidth(),
                label = AssistLabels.depositSearchLabel as @Composable () -> Unit,
                singleLine = true,
            )
        }
        item { ManagementDepositsFilterRow(free, state, vm)(this) }
        items(visible.size, ManagementDepositsItemKey({ it.text("id") }, visible).asKey(), ManagementDepositsItemContentType(NullContentType, visible)) { ManagementDepositItemContent(visible, state, vm, localQuery)(this, it) }
        // The list can be empty because nothing matches the search or because the free filter hid
        // every taken deposit.
        if (visible.isEmpty()) item { ManagementDepositsEmptyState(state, localQuery)(this) }
        if (shown.size > visible.size) item { ManagementDepositsShowMoreButton(vm, shown, visible)(this) }
    }
}
