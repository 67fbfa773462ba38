/*
 * Turns a function that gives each item a content type into a lookup by list index.
 */
package io.nordeza.assist

internal class PaymentScreenContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
