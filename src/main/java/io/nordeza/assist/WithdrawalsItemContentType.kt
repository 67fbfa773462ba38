/*
 * Index-based content-type lookup that applies contentType to the withdrawal at items[index].
 */
package io.nordeza.assist

import org.json.JSONObject

internal class WithdrawalsItemContentType(
    val contentType: (JSONObject) -> Any?,
    val items: List<JSONObject>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
