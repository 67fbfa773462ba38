/*
 * Splits the rows into review blocks and turns them into lazy-list items. ValidationScreen works
 * out each block and flags, then hands them to ValidationScreenContent, which calls
 * validationScreenContent inside ScreenColumn's LazyListScope. When the status is "pending" on the
 * validation screen, the rows are shown as four titled blocks. Otherwise they are one flat list.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

/** The validation queue (VALIDATION) and the payments without an order (URGENT). */
@Composable
fun ValidationScreen(state: AssistUiState, vm: AssistViewModel) {
    // urgentScreen is passed twice: once as urgentScreen and once as withoutRequest. So on the
    // urgent screen, the content treats every row as lacking a request.
    val urgentScreen = state.screen == AssistScreen.URGENT
    val rows = state.items
    // The pending queue is split in blocks: under review, waiting for their order, to compare, ready.
    val verification = rows.filter { state.rowProgress[it.text("id")] == RowProgress.WORKING || it.text("status") == "reviewing" }
    val attente = rows.filter { it !in verification && it.objectOrNull("managementRequest") == null }
    // This only sees rows that have a managementRequest, so requestMatches never reaches its
    // no-request branch from here.
    val comparer = rows.filter { it !in verification && it !in attente && !requestMatches(it) }
    val prets = rows.filter { it !in verification && it !in attente && it !in comparer }
    // A status other than "pending", or the urgent screen, gives one untitled block of all rows.
    // The four lists are still computed but not shown.
    val grouped = !urgentScreen && state.status == "pending"
    ScreenColumn { ValidationScreenContent(urgentScreen, urgentScreen, rows, state.status == "reviewing", state, vm, grouped, rows.isEmpty(), prets, comparer, attente, verification)(this) }
}

/** The payment and its Management request agree on the amount and, when given, the number. */
private fun requestMatches(row: JSONObject): Boolean {
    val proof = row.objectOrNull("proof") ?: JSONObject()
    // A missing proof is compared as an empty object. A missing request never counts as a match.
    val request = row.objectOrNull("managementRequest") ?: return false
    // A blank request phone leaves only the amounts to agree. For example, with no phone on the
    // request, a proof phone of "0707070707" still matches.
    return parseAmount(proof.opt("amount")) == parseAmount(request.opt("amount")) &&
        (request.text("phone").isBlank() || request.text("phone") == proof.text("phone"))
}

internal fun validationScreenContent(
    urgentScreen: Boolean,
    withoutRequest: Boolean,
    rows: List<*>,
    reviewing: Boolean,
    state: AssistUiState,
    vm: AssistViewModel,
    grouped: Boolean,
    empty: Boolean,
    prets: List<*>,
    comparer: List<*>,
    attente: List<*>,
    verification: List<*>,
    scope: LazyListScope,
): Any? {
    scope.item { ValidationScreenTitle(urgentScreen) }
    scope.item { ValidationScreenColumn(urgentScreen, state, vm, withoutRequest, reviewing) }
    if (grouped) scope.item { ValidationScreenCounters(state, prets.rows(), comparer.rows(), attente.rows(), verification.rows()) }
    if (empty) scope.item(content = ValidationEmptyStateItem(withoutRequest, reviewing).content)
    // The ungrouped block has a null title, so no header item is emitted for it.
    val blocs = if (!grouped) listOf(BlocDeFile(null, "", Blue, rows.rows())) else listOf(
        BlocDeFile("Prêts à valider", "Montant et numéro identiques à la demande", Success, prets.rows()),
        BlocDeFile("À comparer", "Le montant ou le numéro diffère de la demande", Warning, comparer.rows()),
        BlocDeFile("En attente de commande", "Aucune demande Management ne correspond encore", Orange, attente.rows()),
        BlocDeFile("En vérification", "Validation envoyée, résultat attendu", Blue, verification.rows()),
    )
    // Empty blocks are skipped entirely, so no header ever appears without rows under it. When
    // empty is true, every block is empty and only the empty-state item follows the top items.
    for (bloc in blocs.filter { it.lignes.isNotEmpty() }) {
        bloc.titre?.let { scope.item(content = ValidationBlocHeaderItem(it, bloc).content) }
        // Keys come from each row's "id". Compose requires keys to be unique across the whole
        // list, so two rows sharing an id would make it throw.
        scope.items(
            bloc.lignes.size,
            ValidationItemsKey({ (it as JSONObject).text("id") }, bloc.lignes).asKey(),
            ValidationItemsContentType(ValidationItemsNoContentType, bloc.lignes),
            ValidationItemContent(bloc.lignes, state, vm).content,
        )
    }
    return Unit
}
