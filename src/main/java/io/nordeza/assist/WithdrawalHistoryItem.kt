/*
 * Composable renderer for a lazy-list row: given an index, draws a WithdrawalHistoryCard for that
 * list entry.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class WithdrawalHistoryItem(
    val items: List<JSONObject>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) = WithdrawalHistoryCard(items[index])
}
