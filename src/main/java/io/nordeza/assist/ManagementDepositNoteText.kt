/*
 * Shows the explanatory note under the deposit button. One of five French messages is picked from
 * the blocked, takenBy, working and instant flags, and it is drawn full width with 10 dp padding
 * in small semibold text.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

internal class ManagementDepositNoteText(
    private val blocked: Boolean,
    private val takenBy: JSONObject?,
    private val working: Boolean,
    private val instant: Boolean,
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        // The colour is green only when the note is neither blocked nor taken by another station,
        // so the working, instant and default notes are green while the first two are red.
        Text(
            when {
                blocked -> "Aucune validation ne sera envoyée tant que la session Management n’est pas rétablie."
                // The other station's username is used when it is not blank; otherwise "Un autre
                // poste" stands in.
                takenBy != null -> "${takenBy.text("username").ifBlank { "Un autre poste" }} a cliqué il y a moins de deux minutes : la validation est déjà en cours. Ne cliquez que si vous savez que ce poste a abandonné."
                working -> "Envoi en cours. Cette carte reste affichée jusqu’à la réponse de Management : ne recliquez pas, ne validez pas à la main."
                instant -> "Un seul clic. La carte reste ici jusqu’à la réponse de Management, puis affiche « Validé » ou le motif du refus. Vous n’avez pas à ouvrir Management."
                else -> "NORDEZA reverra que cette demande est toujours en attente et n’affichera le succès qu’après la réponse réelle de Management."
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            color = if (!blocked && takenBy == null) Success else Danger,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
