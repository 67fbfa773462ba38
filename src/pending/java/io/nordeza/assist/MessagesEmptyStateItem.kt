package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Placeholder row for an empty message list. Its title and detail depend on
 * state.messageDirection.
 */
internal class MessagesEmptyStateItem(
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
          1268708531,
          changed,
          -1,
          "io.nordeza.assist.MessagesScreen.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:2908)"
        )
      }

      // "outgoing" gets wording about payments, and "all" changes only the detail line. Any other
      // value, including an unknown one, falls back to the incoming SMS text.
      EmptyState(if (state.messageDirection == "outgoing") {
        "Aucun paiement sortant"
      } else {
        "Aucun message"
      }, if (state.messageDirection == "outgoing") {
        "Aucun paiement ou message sortant ne correspond à la recherche."
      } else if (state.messageDirection == "all") {
        "Aucun SMS entrant ou sortant ne correspond à la recherche."
      } else {
        "Aucun SMS entrant ne correspond à la recherche."
      }, composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
