/*
 * Lazy-list item that toggles the legacy fallback form. A full-width text button flips a shared
 * boolean, and the card animates in or out when that boolean changes. The toggle label reads the
 * same holder, while the form's state holders pass unchanged to LegacyAnimatedCard.
 */
package io.nordeza.assist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

internal class LegacyToggleItem(
    private val showLegacyDelegate: MutableState<Boolean>,
    private val legacyCookiesDelegate: MutableState<String>,
    private val state: AssistUiState,
    private val vm: AssistViewModel,
    private val platformIdDelegate: MutableState<String>,
    private val labelDelegate: MutableState<String>,
) {

    private var showLegacy by showLegacyDelegate

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Flipping showLegacy writes through to the caller's holder, which both the label and the
        // visibility check below read.
        TextButton(
            onClick = { showLegacy = !showLegacy },
            modifier = Modifier.fillMaxWidth()
        ) {
            LegacyToggleLabel(showLegacyDelegate)(this)
        }
        // The AnimatedVisibilityScope supplied here is what LegacyAnimatedCard receives as its
        // argument.
        AnimatedVisibility(
            visible = showLegacy
        ) {
            LegacyAnimatedCard(
                legacyCookiesDelegate,
                state,
                vm,
                platformIdDelegate,
                labelDelegate
            )(this)
        }
    }
}
