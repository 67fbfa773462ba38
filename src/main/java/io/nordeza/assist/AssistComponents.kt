package io.nordeza.assist

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PriorityHigh
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ReportProblem
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material.icons.filled.SmsFailed
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.automirrored.filled.ViewList
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

// ---- Screens ----

/** The scrolling list of a screen, with its margins. */
@Composable
fun ScreenColumn(content: LazyListScope.() -> Unit) {
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp), content = content)
}

/** A list's index-to-key lookup as the lazy list takes it; every row has an id. */
fun ((Int) -> Any?).asKey(): (Int) -> Any = { this(it) ?: it }

/** The rows of a list that its screen captured untyped. */
fun List<*>.rows(): List<JSONObject> = filterIsInstance<JSONObject>()

// ---- Chips and menus ----

@Composable
private fun ChoiceChip(text: String, selected: Boolean, onClick: () -> Unit, fontSize: TextUnit, vertical: Int) {
    Text(
        text,
        modifier = Modifier
            .background(if (selected) Orange else Paper, RoundedCornerShape(50))
            .border(1.dp, if (selected) Orange else Line, RoundedCornerShape(50))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = vertical.dp),
        color = if (selected) Color.White else Ink,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
    )
}

/** A small filter chip for the rows of filters above the lists. */
@Composable
fun CompactFilterChip(text: String, selected: Boolean, onClick: () -> Unit) = ChoiceChip(text, selected, onClick, 11.sp, 5)

/** The app's larger chip, for tabs. */
@Composable
fun FilterChip(text: String, selected: Boolean, onClick: () -> Unit) = ChoiceChip(text, selected, onClick, 13.sp, 9)

// ---- Texts, badges and headings ----

@Composable
fun PageHeading(label: String, title: String, description: String) {
    Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Text(label, color = Orange, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 1.1.sp)
        Text(title, color = Ink, fontSize = 21.sp, fontWeight = FontWeight.Black, lineHeight = 24.sp)
        if (description.isNotBlank()) Text(description, color = Muted, fontSize = 12.sp, lineHeight = 16.sp)
    }
}

@Composable
fun EmptyState(title: String, body: String) {
    Card(shape = RayonCarte, colors = CardDefaults.cardColors(containerColor = Paper), border = BorderStroke(1.dp, Line)) {
        Column(Modifier.fillMaxWidth().padding(22.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, color = Ink, fontSize = 15.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.Center)
            Text(body, color = Muted, fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}

/** A short word on the tint of its colour, e.g. a state or a kind. */
@Composable
fun StateBadge(text: String, color: Color) {
    Text(
        text,
        modifier = Modifier.background(color.copy(alpha = 0.12f), RayonBloc).padding(horizontal = 8.dp, vertical = 3.dp),
        color = color,
        fontSize = 10.sp,
        fontWeight = FontWeight.Black,
    )
}

/** A numbered step of a procedure. */
@Composable
fun StepBadge(number: String, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(22.dp).background(Orange, CircleShape), contentAlignment = Alignment.Center) {
            Text(number, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Black)
        }
        Spacer(Modifier.width(5.dp))
        Text(label, color = Ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun LabelValue(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.Top) {
        Text(label, Modifier.width(120.dp), color = Muted, fontSize = 11.sp)
        Text(value.ifBlank { "—" }, color = Ink, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** A phone number that copies itself to the clipboard when touched. */
@Composable
fun CopyablePhone(phone: String) {
    val context = LocalContext.current
    Row(
        Modifier.fillMaxWidth().then(if (phone.isNotBlank()) Modifier.clickable { copyToClipboard(context, phone) } else Modifier).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(phone.ifBlank { "numéro non lisible" }, color = Ink, fontSize = 20.sp, fontWeight = FontWeight.Black)
        if (phone.isNotBlank()) {
            Spacer(Modifier.width(7.dp))
            Icon(Icons.Default.ContentCopy, "Copier le numéro", Modifier.size(17.dp), tint = Orange)
        }
    }
}

private fun copyToClipboard(context: Context, phone: String) {
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Téléphone", phone))
    topToast(context, "Numéro copié")
}

/** A short message shown at the top of the screen. */
fun topToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).apply { setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 140) }.show()
}

// ---- Networks ----

private val NETWORK_NAMES = mapOf("orange" to "Orange Money", "mtn" to "MTN MoMo", "wave" to "Wave", "moov" to "Moov Money")
private val NETWORK_COLOURS = mapOf("orange" to Orange, "mtn" to Color(0xFFE0B000), "wave" to Color(0xFF1BA8D8), "moov" to Color(0xFF0A5CA8))

/** The code of a network, read from its code or its name, e.g. "Orange Money" gives "orange". */
private fun networkCode(network: String): String =
    NETWORK_NAMES.entries.firstOrNull { (code, name) -> network.equals(code, true) || network.equals(name, true) || network.contains(code, true) }?.key.orEmpty()

/** A round mark in the network's colour, with its icon or its initial. */
@Composable
fun NetworkLogo(code: String, icon: String, modifier: Modifier = Modifier) {
    val colour = NETWORK_COLOURS[networkCode(code)] ?: Blue
    Box(modifier.background(colour.copy(alpha = 0.16f), CircleShape).border(1.dp, colour, CircleShape), contentAlignment = Alignment.Center) {
        Text(icon.ifBlank { code.take(1).uppercase() }, color = colour, fontSize = 16.sp, fontWeight = FontWeight.Black)
    }
}

@Composable
fun NetworkBrand(network: String) {
    Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        NetworkLogo(network, "", Modifier.size(24.dp))
        Spacer(Modifier.width(7.dp))
        Text(NETWORK_NAMES[networkCode(network)] ?: network.ifBlank { "Réseau inconnu" }, color = Ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/** The current network of the payment form. */
fun paymentScreenNetwork(network: MutableState<String>): String = network.value

/** Chooses the network of a card. */
fun networkSelectAction(item: JSONObject, network: MutableState<String>): () -> Unit = { network.value = item.text("code") }

// ---- Messages ----

/** A message bubble: who sent it, what it says and when. */
@Composable
fun BulleMessage(expediteur: String, texte: String, couleur: Color, fond: Color, recuA: String) {
    Column(Modifier.fillMaxWidth().background(fond, RayonBloc).border(1.dp, couleur.copy(alpha = 0.25f), RayonBloc).padding(10.dp)) {
        Text(expediteur.ifBlank { "Expéditeur inconnu" }, color = couleur, fontSize = 11.sp, fontWeight = FontWeight.Black)
        Text(texte, color = Ink, fontSize = 13.sp)
        if (recuA.isNotBlank()) Text(recuA, color = Muted, fontSize = 10.sp)
    }
}

/** One SMS or notification of the phones: incoming in green, outgoing in blue. */
@Composable
fun PhoneMessage(message: JSONObject) {
    val outgoing = message.text("direction") == "outgoing"
    val source = if (message.text("source") == "notification") "Notification" else "SMS"
    BulleMessage(
        listOf(message.text("sender"), message.text("platform"), source).filter(String::isNotBlank).joinToString(" · "),
        message.text("body", "text"),
        if (outgoing) Blue else Success,
        if (outgoing) Blue.copy(alpha = 0.06f) else LightSuccessSoft,
        message.dateText("occurredAt", "createdAt"),
    )
}

// ---- Navigation ----

private val SCREEN_ICONS = mapOf(
    AssistScreen.HOME to Icons.Default.Home,
    AssistScreen.VALIDATION to Icons.Default.Verified,
    AssistScreen.URGENT to Icons.Default.PriorityHigh,
    AssistScreen.MANAGEMENT_DEPOSITS to Icons.Default.AccountBalanceWallet,
    AssistScreen.WITHDRAWALS to Icons.Default.Payments,
    AssistScreen.MESSAGES to Icons.Default.Sms,
    AssistScreen.CLAIMS to Icons.Default.ReportProblem,
    AssistScreen.ANNULATIONS to Icons.Default.SmsFailed,
    AssistScreen.PAY to Icons.AutoMirrored.Filled.Send,
    AssistScreen.HISTORY to Icons.Default.History,
    AssistScreen.CONNECTPAY_HISTORY to Icons.AutoMirrored.Filled.ViewList,
    AssistScreen.BULK to Icons.Default.Groups,
    AssistScreen.PARTNER to Icons.Default.Handshake,
    AssistScreen.MANAGEMENT_CONNECTIONS to Icons.Default.Link,
    AssistScreen.ACCOUNT to Icons.Default.AccountCircle,
)

fun screenIcon(screen: AssistScreen): ImageVector = SCREEN_ICONS.getValue(screen)

/** How many rows wait on a screen, as the bootstrap counts them. */
fun screenCount(screen: AssistScreen, state: AssistUiState): Int {
    val counters = state.bootstrap?.objectOrNull("counters") ?: return 0
    return when (screen) {
        AssistScreen.VALIDATION -> counters.optInt("pendingValidations")
        AssistScreen.URGENT -> counters.optInt("pendingUrgent")
        AssistScreen.MANAGEMENT_DEPOSITS -> counters.optInt("pendingDeposits")
        AssistScreen.WITHDRAWALS -> counters.optInt("pendingWithdrawals")
        AssistScreen.CLAIMS -> counters.optInt("pendingClaims")
        else -> 0
    }
}

@Composable
fun ScreenIcon(screen: AssistScreen) = Icon(screenIcon(screen), null)

/** The name of a screen with the number of rows waiting there. */
@Composable
fun ScreenLabel(screen: AssistScreen, state: State<AssistUiState>, fontSize: TextUnit = 14.sp) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(screen.label, Modifier.weight(1f), fontSize = fontSize, fontWeight = FontWeight.Bold)
        val count = screenCount(screen, state.value)
        if (count > 0) Text("$count", Modifier.background(Orange, RoundedCornerShape(50)).padding(horizontal = 7.dp, vertical = 1.dp), color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Black)
    }
}

@Composable
fun ToolsIcon() = Icon(Icons.Default.Build, null)

@Composable
fun ToolsLabel(open: MutableState<Boolean>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Outils", Modifier.weight(1f), fontWeight = FontWeight.Bold)
        Icon(if (open.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore, null)
    }
}

@Composable
fun ToolScreenIcon(screen: AssistScreen) = Icon(screenIcon(screen), null, Modifier.size(19.dp))

@Composable
fun ToolScreenLabel(screen: AssistScreen, state: State<AssistUiState>) = ScreenLabel(screen, state, 13.sp)

/** Two shortcuts side by side, each opening its screen. */
@Composable
fun ShortcutRow(left: AssistScreen, leftText: String, right: AssistScreen, rightText: String, vm: AssistViewModel) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(9.dp)) {
        for ((screen, text) in listOf(left to leftText, right to rightText)) {
            Card(
                modifier = Modifier.weight(1f).clickable { vm.navigate(screen) },
                shape = RayonCarte,
                colors = CardDefaults.cardColors(containerColor = Paper),
                border = BorderStroke(1.dp, Line),
            ) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Icon(screenIcon(screen), null, tint = Orange)
                    Text(screen.label, color = Ink, fontSize = 13.sp, fontWeight = FontWeight.Black)
                    Text(text, color = Muted, fontSize = 11.sp)
                }
            }
        }
    }
}

@Composable
fun RefreshIcon() = Icon(Icons.Default.Refresh, "Actualiser")

/** The content of the drawer's update button. */
@Composable
fun RowScope.UpdateButtonContent() {
    Icon(Icons.Default.SystemUpdate, null, Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Mettre à jour l’application", fontWeight = FontWeight.Black)
}

/** Opens the app's update page in the browser. */
fun openAssistUpdatePage(context: Context) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.ASSIST_API_BASE_URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (_: ActivityNotFoundException) {
        topToast(context, "Aucun navigateur pour ouvrir la page de mise à jour")
    }
}

/** The licence status exactly as the API reports it; the app grants nothing from it. */
@Composable
fun RemoteLicenceStatus(state: State<AssistUiState>) {
    val status = state.value.remoteAccount?.licenceStatus.orEmpty()
    val text = when (status.lowercase()) {
        "" -> "non communiquée"
        "active" -> "active"
        "expired" -> "expirée"
        "suspended" -> "suspendue"
        else -> status
    }
    Text("Licence : $text", color = if (status.equals("active", true)) Color(0xFF9BE3B5) else Color(0xFFFFC98F), fontSize = 10.sp, fontWeight = FontWeight.Bold)
}

// ---- Validation queue ----

/** The heading of a block of the queue, with its count in the block's colour. */
@Composable
fun EnteteDeBloc(titre: String, detail: String, nombre: Int, couleur: Color) {
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(width = 4.dp, height = 30.dp).background(couleur, RoundedCornerShape(2.dp)))
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Text(titre, color = Ink, fontSize = 14.sp, fontWeight = FontWeight.Black)
            if (detail.isNotBlank()) Text(detail, color = Muted, fontSize = 10.5.sp)
        }
        Text("$nombre", Modifier.background(couleur.copy(alpha = 0.14f), RoundedCornerShape(50)).padding(horizontal = 9.dp, vertical = 2.dp), color = couleur, fontWeight = FontWeight.Black)
    }
}

/** The counters of the queue, by block, and what the robots of Management cover. */
@Composable
fun BarreDeCompteurs(resume: JSONObject?, prets: Int, comparer: Int, attente: Int, verification: Int) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            for ((label, count, colour) in listOf(Triple("Prêts", prets, Success), Triple("À comparer", comparer, Warning), Triple("En attente", attente, Orange), Triple("Vérification", verification, Blue))) {
                Column(Modifier.weight(1f).background(colour.copy(alpha = 0.09f), RayonBloc).padding(vertical = 6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("$count", color = colour, fontSize = 17.sp, fontWeight = FontWeight.Black)
                    Text(label, color = Ink, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        resume?.let { Text("${it.optInt("robots")} robot(s) actif(s) sur ${it.optInt("platforms")} plateforme(s) · ${it.optInt("pendingRequests")} demande(s) Management", color = Muted, fontSize = 10.sp) }
    }
}

// ---- Lists and cards of the tools ----

/** Any row shown as it comes: its title, amount and fields. */
@Composable
fun GenericCard(item: JSONObject) {
    Card(shape = RayonBloc, colors = CardDefaults.cardColors(containerColor = Paper), border = BorderStroke(1.dp, Line)) {
        Column(Modifier.fillMaxWidth().padding(13.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.text("platform", "type", "id"), Modifier.weight(1f), color = Ink, fontWeight = FontWeight.Black)
                Text(item.amount("amount", "montant"), color = Success, fontSize = 17.sp, fontWeight = FontWeight.Black)
            }
            item.keys().asSequence().filter { it !in setOf("id", "platform", "amount", "montant") && item.text(it).isNotBlank() && item.optJSONObject(it) == null }
                .forEach { key -> LabelValue(key, if (key.endsWith("At")) item.dateText(key) else item.text(key)) }
        }
    }
}

@Composable
fun ConnectPayPaidLabel(stats: JSONObject) = Text("Payés · ${stats.optInt("paid")} · ${stats.money("paidAmount")}", color = Success, fontWeight = FontWeight.Bold)

@Composable
fun ConnectPayRejectedLabel(stats: JSONObject) = Text("Rejetés · ${stats.optInt("rejected")} · ${stats.money("rejectedAmount")}", color = Danger, fontWeight = FontWeight.Bold)

/** A ConnectPay payment: platform, amount, client, state, and its proof on demand. */
@Composable
fun ConnectPayCardContent(item: JSONObject, state: AssistUiState, platform: JSONObject, proof: JSONObject, selectedProofJobIdState: MutableState<String>, vm: AssistViewModel, isReceived: Boolean) {
    Column(Modifier.fillMaxWidth().padding(13.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(platform.text("code", "name"), Modifier.weight(1f), color = Ink, fontWeight = FontWeight.Black)
            Text(item.amount("amount"), color = if (isReceived) Success else Danger, fontSize = 18.sp, fontWeight = FontWeight.Black)
        }
        StateBadge(if (isReceived) "PAYÉ" else "REJETÉ", if (isReceived) Success else Danger)
        CopyablePhone(item.text("phone"))
        NetworkBrand(item.text("network"))
        LabelValue("Référence", item.text("reference"))
        LabelValue("Date", item.dateText("createdAt"))
        item.text("rejectReason").takeIf(String::isNotBlank)?.let { Text(it, color = Danger, fontSize = 12.sp) }
        if (proof.optBoolean("available")) {
            val id = item.text("id")
            val shown = selectedProofJobIdState.value == id
            OutlinedButton(onClick = {
                selectedProofJobIdState.value = if (shown) "" else id
                if (!shown) vm.viewConnectPayProof(item)
            }) { Text(if (shown) "Masquer la preuve" else "Voir la preuve") }
            if (shown) ProofImage(state.proofs["connectpay-$id"])
        }
    }
}

/** A bulk payment sent earlier: platform, lines, total and state. */
@Composable
fun BulkScreenDetails(item: JSONObject) {
    Column(Modifier.fillMaxWidth().padding(13.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(item.text("platform"), Modifier.weight(1f), color = Ink, fontWeight = FontWeight.Black)
            StateBadge(item.text("status"), if (item.text("status") == "FAILED") Danger else Blue)
        }
        LabelValue("Lignes", item.text("count"))
        LabelValue("Total", item.money("total"))
        LabelValue("Envoyé le", item.dateText("createdAt"))
    }
}

// ---- Bulk payment lines ----

@Composable
fun RemoveLineIcon() = Icon(Icons.Default.Delete, "Supprimer la ligne", tint = Danger)

@Composable
fun BeneficiaryPhoneLabel() = Text("Numéro du bénéficiaire")

@Composable
fun BulkAmountLabel() = Text("Montant (F)")

@Composable
fun BulkNoteLabel() = Text("Note (facultative)")

/** A copy of the list with the element at index replaced. */
fun <T> List<T>.updated(index: Int, value: T): List<T> = toMutableList().also { it[index] = value }

// ---- Withdrawals and claims ----

/** The text of a payment-app chip: the app's name, or the USSD code to dial. */
fun chipLabel(item: JSONObject, app: JSONObject): String =
    app.text("ussd").takeIf { it.isNotBlank() }?.let { "USSD $it" } ?: app.text("label", "name").ifBlank { item.text("network") }

/** Launches the payment app that the JSON names, or dials its USSD code. */
fun openPaymentApp(context: Context, app: JSONObject) {
    val intent = app.text("package").takeIf(String::isNotBlank)?.let(context.packageManager::getLaunchIntentForPackage)
        ?: app.text("ussd").takeIf(String::isNotBlank)?.let { Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(it))) }
    try {
        context.startActivity(intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ?: throw ActivityNotFoundException())
    } catch (_: ActivityNotFoundException) {
        topToast(context, "${app.text("label").ifBlank { "L’application" }} n’est pas installée sur ce téléphone")
    }
}

/** How sure the payment of a claim is, in words. */
fun claimEvidenceLabel(evidenceState: String): String = when (evidenceState.uppercase()) {
    "CERTAIN" -> "certain"
    "PROBABLE" -> "probable"
    "UNCERTAIN" -> "incertain"
    else -> "à vérifier"
}
