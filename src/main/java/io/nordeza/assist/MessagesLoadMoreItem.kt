/*
 * Shows a full-width button that calls the view model's loadMoreMessages and is disabled while the
 * UI state reports loading.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class MessagesLoadMoreItem(
  private val vm: AssistViewModel,
  private val state: AssistUiState
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
  ) {
    run {
      OutlinedButton(
        onClick = remember(vm) {
          vm::loadMoreMessages
        },
        enabled = !state.loading,
        modifier = Modifier.fillMaxWidth(),
        content = AssistLabels.loadMoreMessagesLabel,
      )
    }
  }
}
