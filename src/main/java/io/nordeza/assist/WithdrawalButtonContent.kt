/*
 * Provides the inner content of one row's pay-or-resume button, which changes its look according
 * to the row's progress.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class WithdrawalButtonContent(
    private val progress: RowProgress
) {
    val content: @Composable RowScope.() -> Unit = {
        if (progress == RowProgress.WORKING)
            CircularProgressIndicator(
                Modifier.size(17.dp),
                Color.White,
                2.dp
            )
        Text(if (progress == RowProgress.WORKING) " Reprise…" else "Payer / reprendre l’envoi")
    }
}
