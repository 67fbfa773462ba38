/*
 * Waits 450 ms, then searches only if the typed query still equals the view model's query.
 */
package io.nordeza.assist

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun debounceClaimSearch(vm: AssistViewModel, localQuery: MutableState<String>) {
    delay(450)
    if (localQuery.value == vm.state.value.query) vm.search()
}
