/*
 * Draws one validation card per list index, pairing each JSON row with its progress and message,
 * both looked up by the row's id.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

class ValidationItemContent(
    private val items: List<JSONObject>,
    private val state: AssistUiState,
    private val vm: AssistViewModel
) {
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val line = items[index]
        ValidationCard(
            line,
            state.rowProgress[line.text("id")] ?: RowProgress.IDLE,
            state.rowMessages[line.text("id")],
            vm
        )
    }
}
