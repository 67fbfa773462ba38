/*
 * Builds the search header of the messages list: a row of direction chips, a row of source chips
 * and a text field. Typed text goes to the shared localQuery state and straight to the view model.
 * An effect keyed on that text restarts searchAfterDelay whenever it changes.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class MessagesFilterAndSearchItem(
  private val state: AssistUiState,
  private val vm: AssistViewModel,
  private val localQuery: MutableState<String>
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
  ) {
    run {
      // Direction chips come first, then source chips; every chip reads state and acts through vm.
      LazyRow(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
      ) {
        item(
          content = { IncomingFilterChipItem(state, vm) }
        )

        item(
          content = { OutgoingFilterChipItem(state, vm) }
        )
      }
      LazyRow(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
      ) {
        item(
          content = { AllSourceFilterChipItem(state, vm) }
        )

        item(
          content = { SmsSourceFilterChipItem(state, vm) }
        )

        item(
          content = { NotificationSourceFilterChipItem(state, vm) }
        )
      }
      val query: String = localQuery.value
      // Remembered on localQuery and vm, so recompositions reuse one callback; it sets the local
      // text first, then the view model's query.
      val onQueryChanged: (String) -> Unit = remember(localQuery, vm) {
        { q ->
          localQuery.value = q
          vm.setQuery(q)
        }
      }
      OutlinedTextField(
        query,
        onQueryChanged,
        Modifier.fillMaxWidth(),
        label = AssistLabels.smsSearchLabel as @Composable () -> Unit,
        placeholder = AssistLabels.smsSearchPlaceholder as @Composable () -> Unit,
        trailingIcon = { ClearQueryButton(localQuery, vm) },
        singleLine = true,
      )
      val committedQuery: String = localQuery.value
      val onEffect: suspend CoroutineScope.() -> Unit = remember(localQuery, vm) {
        { searchAfterDelay(vm, localQuery) }
      }
      // Each text change cancels the running effect and starts searchAfterDelay again, so only the
      // coroutine for the latest text keeps running.
      LaunchedEffect(committedQuery, onEffect)
    }
  }
}
