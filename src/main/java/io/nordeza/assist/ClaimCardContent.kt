/*
 * Renders one deposit or withdrawal claim as a card inside an existing Compose column. Every
 * displayed field is read from a JSON item, and user actions go out through callbacks and the view
 * model. The only caller state it writes directly is the pair of MutableState flags, expanded and
 * showEditor. It reads progress to lock actions while a row is working. Both the history toggle
 * and the manual sync button also ask the view model to load claim details for the item.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject
import java.util.Locale

/**
 * withdrawal selects the badge text, colours and which date field is read; attachments is read
 * with optBoolean, so a missing key counts as no attachment of that kind.
 */
class ClaimCardContent(
    private val item: JSONObject,
    private val withdrawal: Boolean,
    private val evidenceState: String,
    private val history: String,
    private val attachments: JSONObject,
    private val onView: (String) -> Unit,
    private val hasLocal: Boolean,
    private val onAttach: () -> Unit,
    private val progress: RowProgress,
    private val vm: AssistViewModel,
    private val message: String,
    private val proofReady: Boolean,
    private val expanded: MutableState<Boolean>,
    private val showEditor: MutableState<Boolean>
) {
    /**
     * Declared as an extension operator on ColumnScope, so a caller inside a column draws the card
     * by invoking the instance.
     */
    @Composable operator fun ColumnScope.invoke() {
        Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        StateBadge(if (withdrawal) "RETRAIT" else "DÉPÔT", if (withdrawal) Danger else Success)
        Text(item.text("platform"), Modifier.weight(1f).padding(start = 8.dp), color = Ink, fontWeight = FontWeight.Bold)
        Text(item.amount("amount"), fontSize = 18.sp, fontWeight = FontWeight.Black)
    }
    LabelValue("Transaction", item.text("transactionId"))
    LabelValue("Client / compte", "${item.text("clientName")} · ${item.text("customerId")}")
    CopyablePhone(item.text("phoneNumber"))
    LabelValue(
        "Référence opérateur",
        item.text("reference").ifBlank { "Non renseignée" }
    )
    LabelValue("Réseau", item.text("network"))
    LabelValue(if (withdrawal) "Date du retrait" else "Date du dépôt", item.text(if (withdrawal) "withdrawalAt" else "depositAt"))
    // Locale.ROOT keeps the uppercase result independent of the device locale; for example
    // "certain" becomes "CERTAIN" and shows Success, while any other value, including an empty
    // one, shows Warning.
    StateBadge("Paiement · ${claimEvidenceLabel(evidenceState)}", if (evidenceState.uppercase(Locale.ROOT) == "CERTAIN") Success else Warning)
    // history is matched exactly, so a lowercase "verified" falls to the else branch and is shown
    // as needing a check.
    Text(when (history) {
        "VERIFIED" -> "Crédit Management déjà confirmé"
        "NOT_FOUND" -> "Aucun crédit correspondant retrouvé"
        else -> "Historique Management à vérifier"
    }, color = if (history == "VERIFIED") Success else Muted, fontSize = 12.sp)
    item.text("handledError").takeIf(String::isNotBlank)?.let { Text(it, color = Warning, fontSize = 12.sp) }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
        // Refresh, attach and manual sync are disabled while progress is WORKING, so none of them
        // can start another request for this row while one is running.
        OutlinedButton(onClick = { vm.searchClaim(item) }, enabled = progress != RowProgress.WORKING) { Text("Rafraîchir") }
        TextButton(onClick = { vm.openMessagesForClaim(item.text("phoneNumber", "reference", "transactionId")) }) { Text("SMS opérateur") }
    }
    if (attachments.optBoolean("support")) OutlinedButton(onClick = { onView("support") }) { Text("Support") }
    if (attachments.optBoolean("agent")) OutlinedButton(onClick = { onView("agent") }) { Text("Agent") }
    // A local attachment takes precedence: when hasLocal is true the operator proof button is
    // hidden even if attachments marks proof as present.
    if (hasLocal) TextButton(onClick = { onView("local") }) { Text("Pièce locale") } else if (attachments.optBoolean("proof")) TextButton(onClick = { onView("proof") }) { Text("Preuve opérateur") }
    OutlinedButton(onClick = { onAttach() }, enabled = progress != RowProgress.WORKING) { Text(if (proofReady) "Remplacer la pièce" else "Ajouter une pièce") }
    // The flag is flipped before it is read, so details are requested only when the history opens,
    // not when it closes.
    TextButton(onClick = {
        expanded.value = !expanded.value
        if (expanded.value) vm.loadClaimDetails(item)
    }) { Text(if (expanded.value) "Masquer l'historique" else "Historique") }
    if (expanded.value) {
        item.text("comment").takeIf(String::isNotBlank)?.let { Text("Message client : $it", fontSize = 12.sp) }
        item.text("smsText").takeIf(String::isNotBlank)?.let { Text("Message opérateur\n$it", fontSize = 12.sp) }
        item.text("managementHistoryReason").takeIf(String::isNotBlank)?.let { Text(it, fontSize = 12.sp) }
        // At most the first 12 events are listed; an event without a rulesJson object gets an
        // empty JSONObject so the reason and comment lookups never run on null.
        item.array("events").take(12).forEach { event ->
            val rules = event.objectOrNull("rulesJson") ?: JSONObject()
            Text("${event.text("createdAt")} · ${event.text("mode")} · ${event.text("newStatus")}\n${rules.text("reason")}\n${rules.text("comment")}", color = Muted, fontSize = 11.sp)
        }
    }
    // The editor flag is set before details are requested, so the editor can open while the load
    // is still in progress.
    Button(onClick = { showEditor.value = true; vm.loadClaimDetails(item) }, Modifier.fillMaxWidth(), enabled = progress != RowProgress.WORKING) { Text("Synchro manuelle opérateur") }
    if (progress == RowProgress.WORKING) LinearProgressIndicator(Modifier.fillMaxWidth())
    // The message is shown in Danger only when progress is ERROR; otherwise it uses Muted.
    if (message.isNotBlank()) Text(message, color = if (progress == RowProgress.ERROR) Danger else Muted, fontSize = 12.sp)
        }
    }
}
