/*
 * An icon button that calls vm.refresh(); remember(vm) keeps the same click lambda until the view
 * model changes.
 */
package io.nordeza.assist

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun ClaimsRefreshButton(vm: AssistViewModel) {
    IconButton(onClick = remember(vm) { { vm.refresh() } }) { RefreshIcon() }
}
