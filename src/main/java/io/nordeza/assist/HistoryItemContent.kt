/*
 * Draws the history entry at the given index as a GenericCard; a non-JSONObject entry makes the
 * cast throw.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class HistoryItemContent(
    private val items: List<Any?>,
) {
@Composable
operator fun invoke(scope: LazyItemScope, index: Int) {
    val item = items[index] as JSONObject
    GenericCard(item = item)
}
}
