/*
 * Draws the "SMS" chip, selected when state.source is "sms"; clicking it sets the source to "sms"
 * through the view model.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.ValidationScreenSmsChip(state: AssistUiState, vm: AssistViewModel) {
    CompactFilterChip("SMS", state.source == "sms", remember(vm) { { vm.setSource("sms") } })
}
