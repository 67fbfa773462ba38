/*
 * Renders one withdrawal request as a card built from a JSONObject, with a header (platform,
 * request number, amount, time), customer details, and then one action area picked from the item's
 * state. The action area is a controlled-retry guidance block, pay-app chips with Proof/Pay
 * buttons, or a notice that another assistant took the withdrawal. WithdrawalCard reads the flags
 * from the item and its "retry" object and passes them to WithdrawalCardContent. It also holds the
 * showReject flag, which the Rejeter button sets and RejectDialog clears. Every action leaves the
 * card through a callback.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * This is a ColumnScope extension, so it can only be called inside a column scope, such as the
 * Card content in WithdrawalCard. When controlledRetry is true it shows the guidance block and
 * hides the pay actions; when false, claimedElsewhere chooses between a notice and the Proof/Pay
 * row. A null progress is never WORKING, so the buttons that depend on it stay enabled.
 */
@Composable
private fun ColumnScope.WithdrawalCardContent(
    item: JSONObject,
    controlledRetry: Boolean,
    retryApproved: Boolean,
    claimedElsewhere: Boolean,
    progress: RowProgress?,
    enConfirmation: Boolean,
    onRetry: () -> Unit,
    onApproveRetry: () -> Unit,
    onPay: (JSONObject) -> Unit,
    onProof: () -> Unit,
    onConfirm: () -> Unit,
    proofReady: Boolean,
    showReject: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The inner column takes weight(1f), so it fills the leftover width and the amount keeps
        // its natural width at the right end of the row.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.text("platform"),
                    color = Ink,
                    fontWeight = FontWeight.Black,
                )
                LabelValue("N° de demande", item.text("requestNumber"))
            }
            // Montant brut si présent, sinon montant numérique formaté
            val amount = item.amount("amount", "montant")
                .ifBlank { formatAmount(item.optDouble("amount", 0.0)) }
            // If no text amount is found and "amount" is not numeric either, optDouble's 0.0
            // default is used, so the card shows a formatted zero instead of leaving the slot
            // empty.
            Text(
                text = amount,
                color = Success,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black,
            )
        }

        Text(
            text = "Heure : ${item.dateText("createdAt", "updatedAt")}",
            color = Muted,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold
        )

        Divider(
            modifier = Modifier.padding(vertical = 10.dp),
        )

        LabelValue("Client", item.text("customerId"))
        val phone = item.text("phone", "phoneLocal")
        CopyablePhone(phone)

        val network = item.text("network", "paymentNetwork")
        NetworkBrand(network)

        // The apps are read before the branches but are only used by the pay-chip block further
        // down.
        val apps = item.array("paymentApps")
        // The block starts orange and switches to the success colours once retry.approved is true.
        if (controlledRetry) {
            // Relance contrôlée : bloc de guidage vers l'opérateur
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                shape = RayonBloc,
                colors = CardDefaults.cardColors(containerColor = if (retryApproved) SuccessSoft else OrangeSoft),
                border = BorderStroke(1.dp, (if (retryApproved) Success else Orange).copy(alpha = 0.55f)),
            ) {
                Column(modifier = Modifier.padding(11.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        text = "Ouvre l'opérateur, cherche le numéro, clique Autre montant puis charge le montant. Ne valide pas le PIN.",
                        color = Ink,
                        fontSize = 10.5.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The spinner row shows only while the retry's operatorScreen is
                    // "awaiting_confirmation".
                    if (enConfirmation) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            CircularProgressIndicator(
                                strokeWidth = 2.dp,
                                color = Orange,
                                modifier = Modifier.size(14.dp),
                            )
                            Text(
                                text = "Écran opérateur affiché au-dessus",
                                color = Muted,
                                fontSize = 10.5.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // While progress is WORKING, the button is disabled and shows a small
                        // white spinner instead of its label, so a retry cannot be started twice.
                        Button(
                            onClick = onRetry,
                            enabled = progress != RowProgress.WORKING,
                            colors = ButtonDefaults.buttonColors(containerColor = Orange),
                        ) {
                            if (progress == RowProgress.WORKING) CircularProgressIndicator(strokeWidth = 2.dp, color = Color.White, modifier = Modifier.size(14.dp))
                            else Text("Réessayer", maxLines = 1, softWrap = false)
                        }
                        // Once the retry is approved this button disappears. While the operator
                        // screen awaits confirmation it stays visible but is disabled.
                        if (!retryApproved) {
                            OutlinedButton(
                                onClick = onApproveRetry,
                                enabled = !enConfirmation,
                                colors = ButtonDefaults.outlinedButtonColors(contentColor = Orange),
                                border = BorderStroke(1.dp, Orange.copy(alpha = 0.45f)),
                            ) {
                                Text("Ouvrir l’activité opérateur", maxLines = 1, softWrap = false)
                            }
                        }
                    }
                }
            }
        }
        // Chips need three conditions: normal mode, a status of exactly "PENDING", and at least
        // one app. take(3) limits the row to three chips, so with five apps only the first three
        // appear. Each chip passes its own app object to onPay.
        if (!controlledRetry && item.text("status") == "PENDING" && apps.isNotEmpty()) {
            Text("Payer avec", modifier = Modifier.padding(top = 10.dp, bottom = 4.dp), color = Muted, fontSize = 11.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.Top) {
                apps.take(3).forEach { app ->
                    AssistChip(
                        onClick = { onPay(app) },
                        label = { Text(chipLabel(item, app), color = Ink, fontSize = 11.sp, maxLines = 1, softWrap = true) },
                        leadingIcon = { Icon(Icons.Filled.OpenInNew, null, tint = Orange, modifier = Modifier.size(14.dp)) },
                        colors = AssistChipDefaults.assistChipColors(
                            containerColor = OrangeSoft,
                            labelColor = Ink,
                            leadingIconContentColor = Orange,
                        ),
                    )
                }
            }
        }

        // In normal mode, claimedElsewhere replaces the whole Proof/Pay row with this notice, so a
        // claimed withdrawal offers no pay action here.
        if (!controlledRetry && claimedElsewhere) {
            // Retrait pris par un autre assistant : aucune action de paiement
            val other = item.text("assistantUsername")
            Text(
                text = "Pris par ${other.ifBlank { "un autre assistant" }} · le retrait reste visible mais ne peut être payé qu’une fois.",
                modifier = Modifier.padding(top = 10.dp),
                color = Blue,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
            )
        } else if (!controlledRetry) {
            // Pay is enabled only when nothing is WORKING and either no proof is required or
            // proofReady is true. For example, with proofRequired true and proofReady false, Pay
            // stays disabled until onProof leads to hasProof becoming true. The Proof label gains
            // a check mark at that same moment.
            Row(
                modifier = Modifier.padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                if (item.optBoolean("proofRequired")) {
                    OutlinedButton(onClick = onProof) {
                        Text(if (proofReady) "Preuve ✓" else "Preuve", maxLines = 1, softWrap = false)
                    }
                }
                Button(
                    onClick = onConfirm,
                    enabled = progress != RowProgress.WORKING && (!item.optBoolean("proofRequired") || proofReady),
                    colors = ButtonDefaults.buttonColors(containerColor = Success)
                ) {
                    if (progress == RowProgress.WORKING) CircularProgressIndicator(strokeWidth = 2.dp, color = Color.White, modifier = Modifier.size(14.dp))
                    else Text("Payer", maxLines = 1, softWrap = false)
                }
            }
        }

        // In controlled-retry mode Reject is shown even when claimedElsewhere is true. It is
        // hidden only for a normal-mode item claimed elsewhere. It is disabled while WORKING or
        // while the operator screen awaits confirmation.
        if (controlledRetry || !claimedElsewhere) {
            OutlinedButton(
                onClick = { showReject.value = true },
                modifier = Modifier.fillMaxWidth().padding(top = 7.dp),
                enabled = progress != RowProgress.WORKING && !enConfirmation,
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Danger),
                border = BorderStroke(1.dp, Danger.copy(alpha = 0.45f)),
            ) { Text("Rejeter", maxLines = 1, softWrap = false) }
        }

        // ifBlank { null } turns a blank error into null, so let skips it and no empty red line is
        // drawn.
        item.text("lastError").ifBlank { null }?.let {
            Text(it, modifier = Modifier.padding(top = 7.dp), color = Danger, fontSize = 11.sp)
        }
    }
}

/**
 * These are the fixed reasons offered by RejectDialog. The chosen string is passed unchanged as
 * the first argument of onReject.
 */
private val REJECT_REASONS = listOf("Numéro invalide", "Compte bénéficiaire introuvable", "Montant incorrect", "Paiement impossible sur ce réseau")

/** A withdrawal to pay, with the reject dialog that asks for a reason and a comment. */
@Composable
fun WithdrawalCard(
    item: JSONObject,
    progress: RowProgress,
    hasProof: Boolean,
    onPickProof: () -> Unit,
    onReject: (String, String) -> Unit,
    onConfirm: () -> Unit,
    onPay: (JSONObject) -> Unit,
    onApproveRetry: () -> Unit,
    onRetry: () -> Unit,
) {
    // When there is no "retry" object, the safe calls make controlledRetry false, the approval
    // flag false and the confirmation flag false, so the card behaves as a normal withdrawal.
    val retry = item.objectOrNull("retry")
    val controlledRetry = retry?.text("mode") == "controlled"
    // Keying remember on the item id resets the flag to closed when this card slot is reused for
    // another withdrawal, so an open dialog does not carry over to a different item.
    val showReject = remember(item.text("id")) { mutableStateOf(false) }
    Card(shape = RayonCarte, colors = CardDefaults.cardColors(containerColor = Paper), border = BorderStroke(1.dp, Line)) {
        // The arguments are positional and must follow WithdrawalCardContent's parameter order.
        // onPickProof fills onProof and hasProof fills proofReady. Several arguments are lambdas
        // of the same type, so swapping two of them would still compile but wire the wrong action.
        WithdrawalCardContent(
            item, controlledRetry, retry?.optBoolean("approved") == true, item.optBoolean("claimedElsewhere"), progress,
            retry?.text("operatorScreen") == "awaiting_confirmation", onRetry, onApproveRetry, onPay, onPickProof, onConfirm, hasProof, showReject,
        )
        // A failed automatic send can be taken up again from the card.
        if (!controlledRetry && item.text("status") == "RETRY") {
            // This standalone retry button appears only for status "RETRY", so it never shows
            // alongside the pay chips, which require "PENDING". It is disabled while WORKING.
            Button(onClick = onRetry, modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 8.dp), enabled = progress != RowProgress.WORKING, content = WithdrawalButtonContent(progress).content)
        }
    }
    // The dialog is composed outside the Card and is driven only by showReject.
    if (showReject.value) RejectDialog(showReject, onReject)
}

@Composable
private fun RejectDialog(showReject: MutableState<Boolean>, onReject: (String, String) -> Unit) {
    // The reason and comment live inside the dialog. The dialog leaves composition when showReject
    // turns false, so each time it reopens it starts with an empty reason and comment.
    var reason by remember { mutableStateOf("") }
    var comment by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = { showReject.value = false },
        title = AssistLabels.rejectWithdrawalTitle as @Composable () -> Unit,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Motif", color = Muted, fontSize = 12.sp)
                // Tapping a chip sets reason to that text. Selection is an equality check, so only
                // one reason is highlighted at a time.
                REJECT_REASONS.forEach { CompactFilterChip(it, reason == it) { reason = it } }
                // take(200) caps the comment, so pasting 250 characters keeps only the first 200.
                OutlinedTextField(comment, { comment = it.take(200) }, label = AssistLabels.commentLabel as @Composable () -> Unit)
            }
        },
        confirmButton = {
            TextButton(onClick = {
                showReject.value = false
                onReject(reason, comment)
            }, enabled = reason.isNotBlank()) { Text("Rejeter", color = Danger) }
        },
        dismissButton = { TextButton(onClick = { showReject.value = false }) { Text("Annuler") } },
    )
}
