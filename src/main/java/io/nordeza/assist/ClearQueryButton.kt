/*
 * Shows a broom button only while the local query text is non-blank. Tapping it empties both the
 * local field and the view model's query, then calls search on the view model.
 */
package io.nordeza.assist

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ClearQueryButton(
    localQuery: MutableState<String>,
    vm: AssistViewModel,
) {
    if (localQuery.value.isNotBlank()) {
        val onClick = remember(localQuery, vm) {
            {
                localQuery.value = ""
                vm.setQuery("")
                vm.search()
            }
        }
        TextButton(
            onClick = onClick,
            content = { Text("🧹") },
        )
    }
}
