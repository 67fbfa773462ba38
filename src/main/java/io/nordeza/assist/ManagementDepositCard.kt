/*
 * Renders one Management deposit request as a card: the header, the request details, whether a
 * received payment matches, an editable received amount and the approval buttons. The amount field
 * is remembered for each deposit id and seeded from managementDepositAmountToValidate. The main
 * button sends the typed amount to vm.startManagementDepositApproval, and the one-click button
 * passes null instead. progress, message, blocked and takenBy decide the colours, which controls
 * are enabled and the notes under the buttons.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

/** A Management deposit request: the amount received, then its approval on Management. */
@Composable
fun ManagementDepositCard(item: JSONObject, progress: RowProgress, message: String?, localQuery: String, vm: AssistViewModel) {
    // The key is the deposit id, so a card slot reused for another deposit reseeds the field
    // instead of keeping the previous amount.
    val receivedAmount = remember(item.text("id")) { mutableStateOf(managementDepositAmountToValidate(item)) }
    val working = progress == RowProgress.WORKING
    // Without a live Management session nothing is sent.
    val blocked = item.optBoolean("sessionBlocked")
    // A deposit taken by another terminal only changes the border and button colour to warning. It
    // does not disable approval here.
    val takenBy = item.objectOrNull("takenBy")
    val matched = item.objectOrNull("matchedPayment")
    // One click is offered when the payment found matches the request exactly.
    val instant = matched != null && !managementDepositAmountsDiffer(item)
    Card(shape = RayonCarte, colors = CardDefaults.cardColors(containerColor = Paper), border = BorderStroke(1.dp, if (takenBy != null) Warning.copy(alpha = 0.4f) else Line)) {
        Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.text("platform"), Modifier.weight(1f), color = Ink, fontWeight = FontWeight.Black)
                Text(item.amount("amount"), color = Success, fontSize = 20.sp, fontWeight = FontWeight.Black)
            }
            LabelValue("N° de demande", item.text("requestNumber"))
            LabelValue("Client", item.text("customerId"))
            CopyablePhone(item.text("phone"))
            LabelValue("Demandé", item.dateText("createdAt"))
            if (localQuery.isNotBlank()) Text("Correspond à « $localQuery »", color = Blue, fontSize = 10.sp)
            // The branch order matters. A null match returns before the difference check, so
            // matched is non-null in both later branches.
            when {
                matched == null -> Text("Aucun paiement reçu ne correspond encore.", color = Muted, fontSize = 11.sp)
                managementDepositAmountsDiffer(item) -> Text("Paiement reçu : ${matched.amount("amount")}, différent du montant demandé.", color = Danger, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                else -> Text("Paiement reçu : ${matched.amount("amount")} du ${matched.text("phone")}", color = Success, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
            // Non-digits are removed and the value is capped at nine digits, so pasting "12 500 F"
            // leaves "12500". The field can also end up empty.
            OutlinedTextField(
                receivedAmount.value,
                { receivedAmount.value = it.filter(Char::isDigit).take(9) },
                Modifier.fillMaxWidth(),
                enabled = !working,
                label = AssistLabels.receivedAmountLabel as @Composable () -> Unit,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
            // Only working or blocked disables this button. The typed value is sent as it stands,
            // even if it differs from the requested amount.
            Button(
                onClick = { vm.startManagementDepositApproval(item, receivedAmount.value) },
                modifier = Modifier.fillMaxWidth().height(46.dp),
                enabled = !working && !blocked,
                colors = ButtonDefaults.buttonColors(containerColor = if (takenBy != null) Warning else Success),
                shape = RayonBloc,
                content = { ManagementDepositButtonContent(working, blocked, message, takenBy, receivedAmount)(this) },
            )
            // Unlike the main button, this one is hidden rather than disabled while working or
            // blocked.
            if (instant && !working && !blocked) {
                // matched!! holds because instant is true only when matched is non-null.
                OutlinedButton(onClick = { vm.startManagementDepositApproval(item, null) }, Modifier.fillMaxWidth(), shape = RayonBloc) { Text("Valider en un clic · ${matched!!.amount("amount")}") }
            }
            ManagementDepositNoteText(blocked, takenBy, working, instant)(this)
            // A null or blank message shows nothing. Otherwise ManagementDepositStatusText styles
            // it according to progress.
            message?.takeIf(String::isNotBlank)?.let { ManagementDepositStatusText(it, progress)(this) }
        }
    }
}
