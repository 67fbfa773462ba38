/*
 * Shows the messages list's empty placeholder, picking title and body text from the UI state's
 * message direction.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class MessagesEmptyStateItem(
  private val state: AssistUiState
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
  ) {
    run {
      // The title changes only for "outgoing"; the body also has its own text for "all", and every
      // other direction gets the incoming wording.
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
      })
    }
  }
}
