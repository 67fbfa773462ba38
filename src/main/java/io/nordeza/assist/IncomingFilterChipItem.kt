/*
 * Renders the chip that sets the message direction to "incoming", and shows it as selected while
 * the state's direction equals "incoming". Its click lambda is remembered per view model.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.IncomingFilterChipItem(
    state: AssistUiState,
    vm: AssistViewModel,
) {
    val onClick = remember(vm) { { vm.setMessageDirection("incoming") } }
    CompactFilterChip(
        text = "📥 SMS entrants",
        selected = state.messageDirection == "incoming",
        onClick = onClick,
    )
}
