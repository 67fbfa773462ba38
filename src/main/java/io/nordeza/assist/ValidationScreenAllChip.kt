/*
 * Draws the "Tout" chip, selected when state.source is "all"; clicking it sets the source to "all"
 * through the view model.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.ValidationScreenAllChip(state: AssistUiState, vm: AssistViewModel) {
    CompactFilterChip("Tout", state.source == "all", remember(vm) { { vm.setSource("all") } })
}
