/*
 * Renders one deposit row of a lazy list by index. It looks up the item's progress and message in
 * the UI state by its "id" text, reads the current local query and passes them all to
 * ManagementDepositCard.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import org.json.JSONObject

internal class ManagementDepositItemContent(
    private val items: List<JSONObject>,
    private val state: AssistUiState,
    private val vm: AssistViewModel,
    private val localQueryDelegate: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // A row with no progress entry falls back to RowProgress.IDLE, while a missing message
        // stays null.
        val progress = state.rowProgress[item.text("id")]
        val localQuery by localQueryDelegate
        ManagementDepositCard(item, progress ?: RowProgress.IDLE, state.rowMessages[item.text("id")], localQuery, vm)
    }
}
