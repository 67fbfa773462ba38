/*
 * Shows a row's progress message as full-width bold text with 10 dp padding, coloured from the
 * row's progress state.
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

internal class ManagementDepositStatusText(
    private val progressMessage: String,
    private val progress: RowProgress,
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        // The message is shown as given, without trimming; only the colour depends on progress.
        Text(
            progressMessage,
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            color = when (progress) {
                // ERROR maps to the danger colour and SUCCESS to the success colour; every other
                // state, such as IDLE, uses orange.
                RowProgress.ERROR -> Danger
                RowProgress.SUCCESS -> Success
                else -> Orange
            },
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
