/*
 * Turns an item-to-content-type function into an index-based lookup for the lazy list.
 */
package io.nordeza.assist

internal class ConnectPayHistoryItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
override fun invoke(index: Int): Any? {
    return contentType(items[index])
}
}
