/*
 * Renders the chip that sets the source filter to "all", and shows it as selected while the
 * state's source equals "all".
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.AllSourceFilterChipItem(
    state: AssistUiState,
    vm: AssistViewModel,
) {
    // The click lambda is keyed on vm, so it is rebuilt only when the view model instance changes.
    val onClick = remember(vm) { { vm.setSource("all") } }
    CompactFilterChip(
        text = "Tous",
        selected = state.source == "all",
        onClick = onClick,
    )
}
