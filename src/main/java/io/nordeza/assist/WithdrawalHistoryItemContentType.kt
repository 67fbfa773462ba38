/*
 * Maps a list index to the content type of that item through the given contentType function.
 */
package io.nordeza.assist

import org.json.JSONObject

internal class WithdrawalHistoryItemContentType(
    private val contentType: (JSONObject) -> Any?,
    private val items: List<JSONObject>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
