/*
 * Draws one management-connection row by reading the entry at the index as a JSON object and
 * looking up its row progress in the UI state. It then passes both, with the flags and view model,
 * to ManagementConnectionCard.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class ManagementConnectionsRowContent(
    private val items: List<Any?>,
    private val state: AssistUiState,
    private val isSuperAssistant: Boolean,
    private val loginWorking: Boolean,
    private val vm: AssistViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val connection = items[index] as JSONObject
        // Progress is keyed by the id text, so id 7 gives "management-connection-7"; with no entry
        // the row shows IDLE.
        val progress = state.rowProgress["management-connection-${connection.text("id")}"] ?: RowProgress.IDLE
        ManagementConnectionCard(connection, progress, isSuperAssistant, loginWorking, vm)
    }
}
