/*
 * Renders the chip that sets the message direction to "outgoing", and shows it as selected while
 * the state's direction equals "outgoing". Its click lambda is remembered per view model.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.OutgoingFilterChipItem(
    state: AssistUiState,
    vm: AssistViewModel,
) {
    val onClick = remember(vm) { { vm.setMessageDirection("outgoing") } }
    CompactFilterChip(
        text = "📤 Sortants",
        selected = state.messageDirection == "outgoing",
        onClick = onClick,
    )
}
