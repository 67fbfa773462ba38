/*
 * Draws the "Sans commande" chip. Its selection comes from the caller's withoutRequest flag, and
 * clicking it navigates to the URGENT screen instead of setting a filter.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.ValidationScreenWithoutRequestChip(
    withoutRequest: Boolean,
    vm: AssistViewModel
) {
    CompactFilterChip("Sans commande", withoutRequest, remember(vm) { { vm.navigate(AssistScreen.URGENT) } })
}
