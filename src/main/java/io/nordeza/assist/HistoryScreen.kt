package io.nordeza.assist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.json.JSONObject

private val PERIODS = listOf("all" to "Tout", "today" to "Aujourd’hui", "week" to "7 jours")

/** History: the confirmed transactions, searched and filtered by period and kind. */
@Composable
fun HistoryScreen(state: AssistUiState) {
    val query = rememberSaveable { mutableStateOf("") }
    val period = rememberSaveable { mutableStateOf("all") }
    val type = rememberSaveable { mutableStateOf("") }
    val showFilters = rememberSaveable { mutableStateOf(false) }
    val now = System.currentTimeMillis()
    val since = when (period.value) {
        "today" -> now - 24 * 3_600_000L
        "week" -> now - 7 * 24 * 3_600_000L
        else -> 0L
    }
    val visible = state.history.filter { row ->
        (query.value.isBlank() || row.toString().contains(query.value, ignoreCase = true)) &&
            (type.value.isBlank() || row.text("type") == type.value) &&
            (instantDeLaDate(row.text("createdAt")) ?: now) >= since
    }
    val totals = JSONObject().put("count", visible.size).put("amount", visible.sumOf { parseAmount(it.opt("amount")) ?: 0.0 })
    val filtered = query.value.isNotBlank() || type.value.isNotBlank() || period.value != "all"
    ScreenColumn {
        HistoryScreenContent(state, state.history, query, visible, since, period, state.history.map { it.text("type") }.distinct(), totals, filtered, type, showFilters)(this)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun historyScreenContent(
    state: AssistUiState,
    all: List<*>,
    queryState: MutableState<*>,
    visible: List<*>,
    since: Long,
    periodState: MutableState<*>,
    types: List<*>,
    totals: JSONObject,
    filtered: Boolean,
    typeState: MutableState<*>,
    showFiltersState: MutableState<*>,
    scope: LazyListScope,
): Any? {
    val query = queryState as MutableState<String>
    val period = periodState as MutableState<String>
    val type = typeState as MutableState<String>
    val showFilters = showFiltersState as MutableState<Boolean>
    val rows: List<Any?> = visible
    scope.item { PageHeading("HISTORIQUE", "Transactions confirmées", "${totals.optInt("count")} transaction(s) · ${totals.money("amount")}" + if (since > 0) " sur la période" else "") }
    scope.item {
        TextButton(onClick = { showFilters.value = !showFilters.value }) { Text(if (showFilters.value) "Masquer les filtres" else if (filtered) "Filtres actifs" else "Filtrer") }
    }
    if (showFilters.value) {
        scope.item { OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), label = AssistLabels.searchLabel as @Composable () -> Unit, singleLine = true) }
        scope.item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                PERIODS.forEach { (key, label) -> item { CompactFilterChip(label, period.value == key) { period.value = key } } }
                item { CompactFilterChip("Tous types", type.value.isBlank()) { type.value = "" } }
                types.filterIsInstance<String>().filter(String::isNotBlank).forEach { t -> item { CompactFilterChip(t, type.value == t) { type.value = t } } }
            }
        }
    }
    scope.items(rows.size, HistoryItemKey({ (it as JSONObject).text("id") }, rows).asKey(), HistoryItemContentType(HistoryNoContentType, rows)) { HistoryItemContent(rows)(this, it) }
    if (rows.isEmpty()) scope.item { EmptyState("Aucune transaction", if (all.isEmpty() && !state.loading) "Les transactions confirmées apparaissent ici." else "Aucune transaction ne correspond aux filtres.") }
    return Unit
}
