/*
 * Maps a list index to that item's key through the given key function, so the index must lie
 * within items.
 */
package io.nordeza.assist

import org.json.JSONObject

internal class WithdrawalHistoryItemKey(
    private val key: (JSONObject) -> Any,
    private val items: List<JSONObject>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
