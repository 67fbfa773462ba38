package io.nordeza.assist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

/**
 * Full-width button that asks the view model for the next page of messages.
 */
internal class MessagesLoadMoreItem(
  private val vm: AssistViewModel,
  private val state: AssistUiState
) : Function3<LazyItemScope, Composer, Int, Unit> {
  override operator fun invoke(
    scope: LazyItemScope,
    composer: Composer,
    changed: Int,
  ) {
    if ((changed and 17) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
          688127594,
          changed,
          -1,
          "io.nordeza.assist.MessagesScreen.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:2919)"
        )
      }

      // The button is disabled while state.loading is true, so it cannot send a second load
      // request while one is in progress.
      OutlinedButton(
        onClick = remember(vm) {
          vm::loadMoreMessages
        },
        enabled = !state.loading,
        modifier = Modifier.fillMaxWidth(),
        content = ComposableSingletonsMainActivityKt.lambda_57,
        `$composer` = composer,
        `$changed` = 805306416,
        `$default` = 504
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
