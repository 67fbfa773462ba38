/*
 * Draws one card of the validation queue from a JSON line. The card shows the source badge,
 * platform and device, amount, phone and network, age, the received message, and either the
 * matched Management request or a warning that none matches. The Valider button's enabled state,
 * colour and content all follow progress, and ValidationCardButtonContent chooses what the button
 * shows for each RowProgress value. A click passes the line, and the request when the phone
 * numbers differ, to vm.startValidation. The card never changes progress itself; it redraws when
 * the caller supplies new progress and message values.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.sp
import org.json.JSONObject

@Composable
private fun RowScope.ValidationCardButtonContent(progress: RowProgress) {
    // WORKING shows a spinner with "Validation…", SUCCESS shows a check, ERROR shows only
    // "Réessayer" and IDLE shows the verified icon with "Valider".
    when (progress) {
        RowProgress.WORKING -> {
            CircularProgressIndicator(
                modifier = Modifier.size(17.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
            Spacer(Modifier.width(7.dp))
            Text("Validation…")
        }

        // SUCCESS also disables the button, so this label stays until the caller changes progress.
        RowProgress.SUCCESS -> {
            Icon(Icons.Default.CheckCircle, null)
            Text(" Effectué correctement")
        }

        // In ERROR the button is enabled again and turns Danger, so a click calls startValidation
        // again with the same line and phoneReview.
        RowProgress.ERROR -> {
            Text("Réessayer")
        }

        RowProgress.IDLE -> {
            Icon(
                Icons.Default.Verified,
                contentDescription = null,
                modifier = Modifier.size(17.dp)
            )
            Spacer(Modifier.width(5.dp))
            Text("Valider", fontWeight = FontWeight.Black)
        }
    }
}

/** A row of the validation queue: the payment received, the Management request, and Valider. */
@Composable
fun ValidationCard(line: JSONObject, progress: RowProgress, message: String?, vm: AssistViewModel) {
    // A missing proof becomes an empty object, so the phone, amount and text lookups below read
    // from it without null checks.
    val proof = line.objectOrNull("proof") ?: JSONObject()
    val request = line.objectOrNull("managementRequest")
    // Different numbers are validated only with the request they were compared with.
    val phoneReview = request?.takeIf { it.text("phone").isNotBlank() && it.text("phone") != proof.text("phone") }
    // In ERROR the border switches to a faint Danger tint; in every other state it uses Line.
    Card(shape = RayonCarte, colors = CardDefaults.cardColors(containerColor = Paper), border = BorderStroke(1.dp, if (progress == RowProgress.ERROR) Danger.copy(alpha = 0.4f) else Line)) {
        Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Any source other than "notification", including a blank one, is labelled SMS.
                StateBadge(if (line.text("source") == "notification") "NOTIFICATION" else "SMS", Blue)
                // Blank parts are dropped before joining, so the separator appears only when both
                // platform and device are present; if both are blank, the text is empty.
                Text(listOf(line.text("platform"), line.text("device")).filter(String::isNotBlank).joinToString(" · "), Modifier.weight(1f).padding(start = 8.dp), color = Ink, fontWeight = FontWeight.Bold)
                Text(proof.amount("amount"), color = Success, fontSize = 20.sp, fontWeight = FontWeight.Black)
            }
            CopyablePhone(proof.text("phone"))
            NetworkBrand(proof.text("network"))
            // The age line is left out entirely when ageEnMinutes gives null.
            line.ageEnMinutes("receivedAt")?.let { Text("Reçu il y a $it min", color = Muted, fontSize = 10.sp) }
            BulleMessage(proof.text("sender"), proof.text("text"), Success, LightSuccessSoft, proof.text("reference"))
            // Without a request, the button stays usable, and phoneReview is null because it needs
            // a request.
            if (request == null) {
                Text("Aucune demande Management ne correspond encore à ce paiement.", color = Warning, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            } else {
                LabelValue("Demande", request.text("requestNumber"))
                LabelValue("Montant demandé", request.amount("amount"))
                LabelValue("Compte client", request.text("userId"))
            }
            phoneReview?.let { Text("Numéros différents : la demande indique ${it.text("phone")}. Valider confirme que vous les avez comparés.", color = Warning, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) }
            Button(
                onClick = { vm.startValidation(line, phoneReview) },
                modifier = Modifier.fillMaxWidth().height(46.dp),
                enabled = progress != RowProgress.WORKING && progress != RowProgress.SUCCESS,
                colors = ButtonDefaults.buttonColors(containerColor = if (progress == RowProgress.ERROR) Danger else Success),
                shape = RayonBloc,
            ) { ValidationCardButtonContent(progress) }
            // Null and blank messages are hidden. A shown message is red in ERROR and orange in
            // every other state.
            message?.takeIf(String::isNotBlank)?.let { Text(it, color = if (progress == RowProgress.ERROR) Danger else Orange, fontSize = 11.5.sp, fontWeight = FontWeight.Bold) }
        }
    }
}
