/*
 * Shows withdrawals in two tabs, with a platform filter and a document picker for proofs, followed
 * by recently handled withdrawals. WithdrawalScreen holds the tab, the filter and the row awaiting
 * a proof as state. It derives the rows and the platform options, then passes them through
 * WithdrawalScreenContent to withdrawalScreenContent. That function emits the tabs, the platform
 * chooser, one item per row, an empty state and the history.
 */
package io.nordeza.assist

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.json.JSONObject

/** Withdrawals: waiting on Management, or to pay by this assistant, by platform. */
@Composable
fun WithdrawalScreen(state: AssistUiState, vm: AssistViewModel) {
    // Only the value "pending" selects state.managementPending. Any other value, including the
    // default, shows state.items.
    val withdrawalTab = rememberSaveable { mutableStateOf("actionable") }
    val platformFilter = rememberSaveable { mutableStateOf("all") }
    // This is only remembered, not saved, so it resets to null if the activity is recreated. A
    // picker result that arrives after that is then ignored.
    val proofFor = remember { mutableStateOf<JSONObject?>(null) }
    // The proof of a paid withdrawal is a document chosen on the phone.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val item = proofFor.value
        // A cancelled picker returns a null uri, and nothing is attached.
        if (uri != null && item != null) vm.attachWithdrawalProof(item, uri)
    }
    val pendingTab = withdrawalTab.value == "pending"
    val tabRows = if (pendingTab) state.managementPending else state.items
    // Counts are taken over the whole tab, not the filtered rows. For example, two rows of
    // platform "p-1" named "A" and one of "p-2" named "B" give ("p-1", "A (2)") and ("p-2", "B
    // (1)").
    val platformOptions = tabRows.map { it.text("platformId") to it.text("platform") }.distinct()
        .map { (id, name) -> id to "$name (${tabRows.count { it.text("platformId") == id }})" }
    // "all" keeps every row. Any other value keeps only rows whose platformId equals it.
    val rows = tabRows.filter { platformFilter.value == "all" || it.text("platformId") == platformFilter.value }
    val context = LocalContext.current
    ScreenColumn {
        WithdrawalScreenContent(rows, pendingTab, platformOptions, state.history, tabRows, state, withdrawalTab, platformFilter, picker, vm, context, proofFor)(this)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun withdrawalScreenContent(
    rows: List<*>,
    pendingTab: Boolean,
    platformOptions: List<*>,
    history: List<*>,
    tabRows: List<*>,
    state: AssistUiState,
    withdrawalTab: MutableState<*>,
    platformFilter: MutableState<*>,
    picker: ManagedActivityResultLauncher<*, *>,
    vm: AssistViewModel,
    context: Context,
    proofFor: MutableState<*>,
    scope: LazyListScope,
): Any? {
    val shown = rows.rows()
    // These casts are unchecked and succeed whatever the element type. A wrong type would only
    // fail later, where a value is read.
    val tab = withdrawalTab as MutableState<String>
    val filter = platformFilter as MutableState<String>
    scope.item { WithdrawalTabsItem(pendingTab, state, tab, filter)(this) }
    // The chooser is hidden only when the tab has no rows at all. It stays visible when the filter
    // leaves none.
    if (tabRows.isNotEmpty()) scope.item { WithdrawalPlatformItem(pendingTab, state, platformOptions as List<Pair<String, String>>, filter)(this) }
    // One WithdrawalItem is built per content pass and shared by every row, which it finds by
    // index into shown.
    val item = WithdrawalItem(shown, state, picker as ManagedActivityResultLauncher<Array<String>, Uri?>, vm, context, proofFor as MutableState<JSONObject?>)
    scope.items(shown.size, WithdrawalsItemKey({ it.text("id") }, shown).asKey(), WithdrawalsItemContentType(NullContentTypeDefault, shown)) { item.invoke(this, it) }
    // The empty state follows the filtered rows, so it also appears when rows exist but none match
    // the chosen platform.
    if (shown.isEmpty()) scope.item {
        EmptyState("Aucun retrait", if (pendingTab) "Aucun retrait n’attend sur vos plateformes." else "Aucun retrait n’est à payer par vous pour le moment.")
    }
    val done = history.rows()
    if (done.isNotEmpty()) {
        scope.item { Text("Derniers retraits traités", color = Ink, fontSize = 15.sp, fontWeight = FontWeight.Black) }
        val historyItem = WithdrawalHistoryItem(done)
        // The "history-" prefix keeps these keys apart from the id keys above when a withdrawal
        // appears in both lists.
        scope.items(done.size, WithdrawalHistoryItemKey({ "history-" + it.text("id") }, done), WithdrawalHistoryItemContentType(WithdrawalHistoryNoContentType, done)) { historyItem.invoke(this, it) }
    }
    return Unit
}
