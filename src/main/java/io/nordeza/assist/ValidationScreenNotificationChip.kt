/*
 * Draws the "Notifications" chip, selected when state.source is "notification". Its click lambda
 * is remembered per view model and sets that source.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.ValidationScreenNotificationChip(
    state: AssistUiState,
    vm: AssistViewModel
) {
    CompactFilterChip(
        "Notifications",
        state.source == "notification",
        remember(vm) { { vm.setSource("notification") } })
}
