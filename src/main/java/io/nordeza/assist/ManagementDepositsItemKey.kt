/*
 * Turns an index into the key of items[index]; an index outside the list throws.
 */
package io.nordeza.assist

import org.json.JSONObject

internal class ManagementDepositsItemKey(
    val key: (JSONObject) -> Any,
    val items: List<JSONObject>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
