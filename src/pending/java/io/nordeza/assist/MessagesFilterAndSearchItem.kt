package io.nordeza.assist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * Lazy-list item holding the filter chip rows and the search field. It keeps the typed text in
 * localQuery and also passes it to the view model.
 */
internal class MessagesFilterAndSearchItem(
  private val state: AssistUiState,
  private val vm: AssistViewModel,
  private val localQuery: MutableState<String>
) : Function3<LazyItemScope, Composer, Int, Unit> {
  override operator fun invoke(
    scope: LazyItemScope,
    composer: Composer,
    changed: Int,
  ) {
    // Skip recomposition when nothing changed
    if ((changed and 17) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Trace markers are only written while a trace is recording. Each start here is paired with
      // the end at the bottom of this branch.
      if (isTraceInProgress()) {
        traceEventStart(
          1140207503,
          changed,
          -1,
          "io.nordeza.assist.MessagesScreen.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:2887)"
        )
      }

      // The chips are split over two rows that scroll sideways, two in the first and three in the
      // second, each spaced 4 dp.
      LazyRow(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
      ) {
        item(
          content = composableLambdaInstance(1138646573, true, MessagesChipsRow1(state, vm))
            as @Composable LazyItemScope.() -> Unit
        )

        item(
          content = composableLambdaInstance(274392854, true, MessagesChipsRow2(state, vm))
            as @Composable LazyItemScope.() -> Unit
        )
      }
      LazyRow(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
      ) {
        item(
          content = composableLambdaInstance(-62425052, true, MessagesChipsRow3(state, vm))
            as @Composable LazyItemScope.() -> Unit
        )

        item(
          content = composableLambdaInstance(-1681560883, true, MessagesChipsRow4(state, vm))
            as @Composable LazyItemScope.() -> Unit
        )

        item(
          content = composableLambdaInstance(657259500, true, MessagesChipsRow5(state, vm))
            as @Composable LazyItemScope.() -> Unit
        )
      }
      val query: String = localQuery.value
      // Remembered per localQuery and vm so the field keeps the same callback across
      // recompositions. Each keystroke updates the local text first, then the view model.
      val onQueryChanged: (String) -> Unit = remember(localQuery, vm) {
        { q ->
          localQuery.value = (q)
          vm.setQuery(q)
        }
      }
      OutlinedTextField(
        query,
        onQueryChanged,
        Modifier.fillMaxWidth(),
        false,
        false,
        null,
        null,
        ComposableSingletonsMainActivityKt.lambda_54,
        ComposableSingletonsMainActivityKt.lambda_55,
        rememberComposableLambda(
          -617521978,
          true,
          MessagesSearchTrailing(localQuery, vm),
          composer,
          54
        ),
        null,
        null,
        null,
        false,
        null,
        null,
        null,
        true,
        0,
        0,
        null,
        null,
        null,
        composer,
        918552960,
        12582912,
        0,
        8256632
      )
      // This is read after the field so the effect below is keyed on the current text.
      val committedQuery: String = localQuery.value
      // Remembered so the effect block keeps its identity, which leaves a query change as the only
      // thing that restarts it.
      val onEffect: suspend CoroutineScope.() -> Unit = remember(localQuery, vm) {
        MessagesSearchEffect(vm, localQuery, null) as suspend CoroutineScope.() -> Unit
      }
      // A new committedQuery cancels the running effect and starts it again, so every edit
      // restarts it.
      LaunchedEffect(committedQuery, onEffect, composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
