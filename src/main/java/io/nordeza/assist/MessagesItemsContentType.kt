/*
 * Turns an item-to-content-type function into an index-based lookup over the items list.
 */
package io.nordeza.assist

class MessagesItemsContentType(
  private val contentType: (Any) -> Any?,
  private val items: List<Any>
) : Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
