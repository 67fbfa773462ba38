/*
 * Fills a deposit-validation button's row with a spinner or a verified icon, a 7 dp gap, then a
 * bold label chosen from the state flags.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.json.JSONObject

internal class ManagementDepositButtonContent(
    private val working: Boolean,
    private val blocked: Boolean,
    private val progressMessage: String?,
    private val takenBy: JSONObject?,
    private val receivedAmount: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // The spinner follows working alone, so a blocked button that is also working shows the
        // spinner beside the reconnect label.
        if (working) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Icon(Icons.Default.Verified, null, Modifier.size(18.dp))
        }
        Spacer(Modifier.width(7.dp))
        Text(
            when {
                blocked -> "Reconnecter Management avant de valider"
                // Progress text is cut to its first 40 characters, and a null message falls back
                // to the default sending text.
                working -> progressMessage?.take(40) ?: "Envoi à Management…"
                // The last case shows the received amount, using 0.0 when the typed text does not
                // parse.
                takenBy != null -> "Prise par un autre poste — valider quand même"
                else -> "Valider ${formatAmount(parseAmount(receivedAmount.value) ?: 0.0)} sur Management"
            },
            fontWeight = FontWeight.Black
        )
    }
}
