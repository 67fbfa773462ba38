/*
 * Waits 450 ms, then searches only if the local text still equals the query held in the view model
 * state.
 */
package io.nordeza.assist

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun searchAfterDelay(vm: AssistViewModel, localQuery: MutableState<String>) {
    delay(450)
    if (localQuery.value == vm.state.value.query) {
        vm.search()
    }
}
