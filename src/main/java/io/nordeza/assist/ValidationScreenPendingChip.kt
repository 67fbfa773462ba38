/*
 * Draws the "À traiter" chip, selected when state.status is "pending"; clicking it sets the
 * validation status filter to "pending".
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.ValidationScreenPendingChip(
    state: AssistUiState,
    vm: AssistViewModel
) {
    CompactFilterChip(
        "À traiter",
        state.status == "pending",
        remember(vm) { { vm.setValidationStatus("pending") } })
}
