/*
 * Renders the chip that sets the source filter to "notification", and shows it as selected while
 * the state's source equals "notification". Its click lambda is remembered per view model.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.NotificationSourceFilterChipItem(
    state: AssistUiState,
    vm: AssistViewModel,
) {
    val onClick = remember(vm) { { vm.setSource("notification") } }
    CompactFilterChip(
        text = "Notifications",
        selected = state.source == "notification",
        onClick = onClick,
    )
}
