/*
 * Renders the fallback form: a warning heading, a hint, a cookies text field bound to caller-owned
 * state, and a save button. Platform id and label are only read here, while the cookies value is
 * both read and written, so typing and the clearing after a save both update the shared holder.
 * Clicking save forwards all three values to the view model.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Fallback form: saves a management connection from pasted legacy cookies.
internal class LegacyCardContent(
    private val legacyCookiesDelegate: MutableState<String>,
    private val state: AssistUiState,
    private val vm: AssistViewModel,
    private val platformIdDelegate: MutableState<String>,
    private val labelDelegate: MutableState<String>,
) {

    /**
     * Delegating to the passed MutableState means reads here recompose when the holder changes,
     * and writes reach every component that shares the same holder.
     */
    private var legacyCookies by legacyCookiesDelegate
    private val platformId by platformIdDelegate
    private val label by labelDelegate

    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "Repli technique",
                color = Warning,
                fontSize = 12.sp,
                fontWeight = FontWeight.Black
            )
            Text(
                text = "À utiliser seulement si la connexion normale est indisponible.",
                color = Muted,
                fontSize = 10.5.sp
            )
            OutlinedTextField(
                value = legacyCookies,
                onValueChange = { legacyCookies = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(110.dp),
                label = { Text(text = "Cookies legacy (?a=salesrep…)") }
            )
            // Saving is allowed only with a platform, some cookies and no save already running.
            val enabled: Boolean =
                platformId.isNotBlank() && legacyCookies.isNotBlank() && state.rowProgress["management-connection-new"] != RowProgress.WORKING
            // Example: with platformId "p1" and cookies "x", the button is enabled unless the
            // "management-connection-new" row is WORKING. A missing map entry yields null, which
            // is not WORKING, so it also enables the button.
            OutlinedButton(
                onClick = {
                    vm.saveManagementConnection(
                        platformId,
                        label,
                        legacyCookies
                    )
                    legacyCookies = ""
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                enabled = enabled
            ) {
                Text(text = "Enregistrer la connexion")
            }
        }
    }
}
