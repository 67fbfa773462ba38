/*
 * Builds the home list. HomeScreen pulls counters, permissions, user, organization and the
 * management summary out of the bootstrap JSON, using empty objects where they are missing. It
 * then creates a HomeScreenContent and invokes it on the ScreenColumn receiver, which that class
 * casts to LazyListScope. homeScreenContent appends items in a fixed order: heading, counters,
 * optional summary, shortcuts, the more-services toggle and its rows, recent payment SMS with a
 * show-all toggle, and a loading line.
 */
package io.nordeza.assist

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.json.JSONObject

/** Home: heading, counters, shortcuts, the other services and the last payment SMS received. */
@Composable
fun HomeScreen(state: AssistUiState, vm: AssistViewModel) {
    // An empty object stands in before the first bootstrap arrives, so every lookup below yields
    // empty text or zero counts instead of failing.
    val bootstrap = state.bootstrap ?: JSONObject()
    val counters = bootstrap.objectOrNull("counters") ?: JSONObject()
    // Saveable, so both toggles survive activity recreation; they are created as Boolean states,
    // which the unchecked casts in homeScreenContent rely on.
    val moreServicesOpen = rememberSaveable { mutableStateOf(false) }
    val allRecent = rememberSaveable { mutableStateOf(false) }
    ScreenColumn {
        // The 3 is recentShown, the number of SMS listed before the show-all button is needed.
        HomeScreenContent(
            state.recentMessages, bootstrap.objectOrNull("permissions") ?: JSONObject(),
            counters.optInt("pendingValidations"), counters.optInt("pendingWithdrawals"), counters.optInt("pendingDeposits"),
            counters.optInt("pendingUrgent"), counters.optInt("pendingClaims"),
            bootstrap.objectOrNull("user") ?: JSONObject(), bootstrap.objectOrNull("organization") ?: JSONObject(), state,
            bootstrap.objectOrNull("managementSummary") ?: JSONObject(), vm, 3, moreServicesOpen, allRecent,
        )(this)
    }
}

private val OTHER_SERVICES = listOf(
    AssistScreen.PAY to "Envoyer un paiement", AssistScreen.BULK to "Plusieurs paiements",
    AssistScreen.CONNECTPAY_HISTORY to "Paiements ConnectPay", AssistScreen.ANNULATIONS to "SMS d’annulation",
    AssistScreen.PARTNER to "Robots et plateformes", AssistScreen.MANAGEMENT_CONNECTIONS to "Sessions Management",
)

@Suppress("UNCHECKED_CAST")
internal fun homeScreenContent(
    recent: List<*>,
    permissions: JSONObject,
    pendingValidations: Int,
    pendingWithdrawals: Int,
    pendingDeposits: Int,
    pendingUrgent: Int,
    pendingClaims: Int,
    user: JSONObject,
    organization: JSONObject,
    state: AssistUiState,
    summary: JSONObject,
    vm: AssistViewModel,
    recentShown: Int,
    moreServicesOpen: MutableState<*>,
    allRecent: MutableState<*>,
    scope: LazyListScope,
): Any? {
    val open = moreServicesOpen as MutableState<Boolean>
    val all = allRecent as MutableState<Boolean>
    scope.item {
        PageHeading("ACCUEIL", "Bonjour ${user.text("name", "username")}", organization.text("name"))
    }
    scope.item { HomeCounters(pendingValidations, pendingWithdrawals, pendingDeposits, vm) }
    // An absent managementSummary becomes an empty object in HomeScreen, so this line appears only
    // when the bootstrap carried one; missing keys read as 0.
    if (summary.length() > 0) scope.item { Text("${summary.optInt("robots")} robot(s) actif(s) sur ${summary.optInt("platforms")} plateforme(s)", color = Muted, fontSize = 11.sp) }
    scope.item { ShortcutsColumn(permissions, pendingWithdrawals, vm, pendingDeposits, pendingUrgent, pendingClaims) }
    scope.item { MoreServicesButton(open) }
    // chunked(2) pairs the six services into three rows; each row reads pair[1], so the list must
    // keep an even length.
    if (open.value) OTHER_SERVICES.chunked(2).forEach { pair ->
        scope.item { ShortcutRow(pair[0].first, pair[0].second, pair[1].first, pair[1].second, vm) }
    }
    // recent is untyped, so anything that is not an AssistInboxMessage is dropped before counting.
    val messages = recent.filterIsInstance<AssistInboxMessage>()
    if (messages.isNotEmpty()) {
        scope.item { Text("SMS de paiement reçus", color = Ink, fontSize = 15.sp, fontWeight = FontWeight.Black) }
        // With 5 messages and recentShown 3, three are listed until the toggle sets all, then all
        // five.
        messages.take(if (all.value) messages.size else recentShown).forEach { message ->
            scope.item(key = message.identity) { BulleMessage(message.sender, message.body, Success, LightSuccessSoft, frenchDateTime(message.occurredAt)) }
        }
        // The button appears only when messages exceed recentShown, for example 4 against 3, so
        // toggling always changes the list.
        if (messages.size > recentShown) scope.item {
            TextButton(onClick = { all.value = !all.value }) { Text(if (all.value) "Afficher moins" else "Afficher les ${messages.size} SMS") }
        }
    }
    // Shown only before the first bootstrap; later reloads keep the existing content without this
    // line.
    if (state.loading && state.bootstrap == null) scope.item { Text("Chargement…", color = Muted) }
    return Unit
}

/** What waits for the assistant; each counter opens its screen. */
@Composable
private fun HomeCounters(pendingValidations: Int, pendingWithdrawals: Int, pendingDeposits: Int, vm: AssistViewModel) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for ((screen, count, label) in listOf(Triple(AssistScreen.VALIDATION, pendingValidations, "à valider"), Triple(AssistScreen.WITHDRAWALS, pendingWithdrawals, "retraits"), Triple(AssistScreen.MANAGEMENT_DEPOSITS, pendingDeposits, "dépôts"))) {
            // weight(1f) gives the three counters equal width; clickable comes before padding, so
            // the padded area also navigates.
            Column(Modifier.weight(1f).background(Paper, RayonBloc).border(1.dp, Line, RayonBloc).clickable { vm.navigate(screen) }.padding(vertical = 10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("$count", color = if (count > 0) Orange else Muted, fontSize = 22.sp, fontWeight = FontWeight.Black)
                Text(label, color = Ink, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
