/*
 * Adapts a per-JSONObject content-type function into a lookup by list index over claim items.
 */
package io.nordeza.assist

import org.json.JSONObject

internal class ClaimsItemContentType(
    val contentType: (JSONObject) -> Any?,
    val items: List<JSONObject>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
