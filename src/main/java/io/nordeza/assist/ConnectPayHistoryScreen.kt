package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import org.json.JSONObject

/** ConnectPay history: paid or rejected, filters, pages, and each payment's proof. */
@Composable
fun ConnectPayHistoryScreen(state: AssistUiState, vm: AssistViewModel) {
    val history = state.connectPayHistory ?: JSONObject()
    val selectedProofJobId = rememberSaveable { mutableStateOf("") }
    ScreenColumn {
        ConnectPayHistoryScreenContent(
            history.array("items"), history.optInt("page", state.connectPayPage), vm, state, history.objectOrNull("stats") ?: JSONObject(),
            history.array("platforms"), history.strings("networks"), history.optInt("totalPages", 1), selectedProofJobId,
        )(this)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun connectPayHistoryScreenContent(
    items: List<*>,
    page: Int,
    vm: AssistViewModel,
    state: AssistUiState,
    stats: JSONObject,
    platforms: List<*>,
    networks: List<*>,
    totalPages: Int,
    selectedProofJobId: MutableState<*>,
    scope: LazyListScope,
): Any? {
    val rows: List<Any?> = items
    scope.item { PageHeading("CONNECTPAY", "Historique des paiements", "Les paiements envoyés par ConnectPay, payés ou rejetés.") }
    scope.item { ConnectPayStatusChips(vm, state, stats)(this) }
    scope.item { ConnectPayFilters(state, vm, platforms.rows(), networks.filterIsInstance<String>())(this) }
    scope.items(rows.size, ConnectPayHistoryItemKey({ (it as JSONObject).text("id") }, rows).asKey(), ConnectPayHistoryItemContentType(ConnectPayHistoryNoContentType, rows)) { ConnectPayHistoryItemContent(rows, state, selectedProofJobId as MutableState<String>, vm)(this, it) }
    if (rows.isEmpty()) scope.item { EmptyState("Aucun paiement", "Aucun paiement ne correspond à cet onglet et à ces filtres.") }
    scope.item { ConnectPayPagerItem(vm, page, totalPages)(this) }
    return Unit
}
