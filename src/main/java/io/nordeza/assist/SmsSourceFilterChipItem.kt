/*
 * Renders the chip that sets the source filter to "sms", and shows it as selected while the
 * state's source equals "sms".
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.SmsSourceFilterChipItem(
    state: AssistUiState,
    vm: AssistViewModel,
) {
    // Keyed on vm, so recomposition reuses the same lambda until the view model changes.
    val onClick = remember(vm) { { vm.setSource("sms") } }
    CompactFilterChip(
        text = "SMS",
        selected = state.source == "sms",
        onClick = onClick,
    )
}
