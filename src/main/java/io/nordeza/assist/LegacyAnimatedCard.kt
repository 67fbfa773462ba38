/*
 * Wraps the legacy cookie form in a warning-tinted card that is shown inside an animated
 * visibility block. The same MutableState holders it receives are handed unchanged to
 * LegacyCardContent, so edits in the form write back to state owned by the caller.
 */
package io.nordeza.assist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class LegacyAnimatedCard(
    private val legacyCookiesDelegate: MutableState<String>,
    private val state: AssistUiState,
    private val vm: AssistViewModel,
    private val platformIdDelegate: MutableState<String>,
    private val labelDelegate: MutableState<String>,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // Half-alpha WarningSoft fill and a faint Warning border set this card apart as the
        // fallback path.
        Card(
            modifier = Modifier,
            shape = RayonBloc,
            colors = CardDefaults
                .cardColors(containerColor = WarningSoft.copy(alpha = 0.5f)),
            border = BorderStroke(1.dp, Warning.copy(alpha = 0.25f))
        ) {
            // The card's own ColumnScope is passed as the argument when the content is invoked.
            LegacyCardContent(
                legacyCookiesDelegate,
                state,
                vm,
                platformIdDelegate,
                labelDelegate
            )(this)
        }
    }
}
