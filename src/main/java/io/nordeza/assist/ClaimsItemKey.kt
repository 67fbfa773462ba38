/*
 * Maps a list index to the key computed for that JSONObject; out-of-range indices throw.
 */
package io.nordeza.assist

import org.json.JSONObject

internal class ClaimsItemKey(
    val key: (JSONObject) -> Any,
    val items: List<JSONObject>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
