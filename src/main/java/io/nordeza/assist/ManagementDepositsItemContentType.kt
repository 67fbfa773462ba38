/*
 * Index-based content-type lookup: returns contentType applied to items[index] for management
 * deposits.
 */
package io.nordeza.assist

import org.json.JSONObject

internal class ManagementDepositsItemContentType(
    val contentType: (JSONObject) -> Any?,
    val items: List<JSONObject>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
