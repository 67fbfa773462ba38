/*
 * Renders one management-login attempt, described by a JSON object, as a card in a lazy list. The
 * flags ok, termine and tourne choose the tint, border, message colour and spinner, and libelle
 * and message supply the text. When asksForCode is set, a code field writes into the caller's
 * codeState. Its buttons call the view model: submitManagementLoginCode with the typed code, or
 * cancelManagementLogin while the attempt is unfinished.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

/**
 * codeState is shared with the caller, and this card both reads and clears it. loginWorking must
 * be true before the submit button is enabled.
 */
internal class AttemptItem(
    private val attempt: JSONObject,
    private val asksForCode: Boolean,
    private val codeState: MutableState<String>,
    private val loginWorking: Boolean,
    private val vm: AssistViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // ok is tested before termine, so a finished successful attempt still gets the success
        // tint. An attempt with neither flag gets the blue tint.
        val container = when {
            attempt.optBoolean("ok", false) -> Success.copy(alpha = 0.08f)
            attempt.optBoolean("termine", false) -> DangerSoft
            else -> Blue.copy(alpha = 0.07f)
        }
        // Only a successful attempt gets a highlighted border; every other state uses the neutral
        // Line colour.
        Card(shape = RayonCarte, colors = CardDefaults.cardColors(containerColor = container), border = BorderStroke(1.dp, if (attempt.optBoolean("ok", false)) Success.copy(alpha = 0.35f) else Line)) {
            Column(modifier = Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(9.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (attempt.optBoolean("tourne", false)) CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text(attempt.text("libelle").let { t ->
                        if (t.isBlank()) "État de la connexion" else t
                    }, color = Ink, fontWeight = FontWeight.Black)
                }
                // The message turns Danger only when the attempt has ended without success, for
                // example termine=true and ok=false. Running or successful attempts stay Muted.
                Text(attempt.text("message"), color = if (attempt.optBoolean("termine", false) && !attempt.optBoolean("ok", false)) Danger else Muted, fontSize = 11.5.sp)

                if (asksForCode) {
                    OutlinedTextField(codeState.value, {
                        // Digits only, 8 at most.
                        codeState.value = it.filter(Char::isDigit).take(8)
                    }, modifier = Modifier.fillMaxWidth(),
                        label = @Composable { Text("Code de vérification") },
                        singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
                    // Codes of 4 to 8 digits are accepted.
                    val codeLen = codeState.value.length
                    // For example, 123 has length 3 and keeps the button disabled, while 1234 has
                    // length 4 and enables it.
                    val codeOk = codeLen in 4..8
                    // The lambda passes the code to the view model before clearing the shared
                    // state, so the field empties only after the value has been submitted.
                    Button(onClick = { vm.submitManagementLoginCode(codeState.value); codeState.value = "" }, modifier = Modifier.fillMaxWidth().height(46.dp), enabled = codeOk && loginWorking) { Text("Se connecter") }
                }
                // Cancelling is offered only while a code is being asked for and the attempt has
                // not finished.
                if (asksForCode && !attempt.optBoolean("termine", false)) {
                    TextButton(onClick = { vm.cancelManagementLogin() }, modifier = Modifier.fillMaxWidth()) { Text("Annuler la connexion") }
                }
            }
        }
    }
}
