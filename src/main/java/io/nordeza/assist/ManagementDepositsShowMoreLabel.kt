/*
 * Builds the label for the show-more button. The remaining count is shown.size minus visible.size,
 * and the next batch is capped at 20, so 45 shown and 20 visible gives 20 next and 25 remaining.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import org.json.JSONObject

internal class ManagementDepositsShowMoreLabel(
    private val shown: List<JSONObject>,
    private val visible: List<JSONObject>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Afficher ${minOf(20, shown.size - visible.size)} demandes suivantes · ${shown.size - visible.size} restantes", fontWeight = FontWeight.Bold)
    }
}
