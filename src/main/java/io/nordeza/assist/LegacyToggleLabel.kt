/*
 * Shows the label for a toggle that reveals or hides the older cookie-based login method. It reads
 * the shared showLegacy flag without changing it, and the text switches whenever that flag
 * changes.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

internal class LegacyToggleLabel(
    private val showLegacy: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (showLegacy.value) "Masquer l’ancienne méthode" else "Méthode avancée par cookies", color = Muted, fontSize = 11.sp)
    }
}
