/*
 * Turns an item-based content-type function into an index-based one by looking up the item at each
 * position.
 */
package io.nordeza.assist

class ValidationItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<@JvmSuppressWildcards Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
