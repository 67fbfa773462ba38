/*
 * Maps a list index to its item's key through the key function.
 */
package io.nordeza.assist

class MessagesItemsKey(
  private val key: (Any) -> Any,
  private val items: List<Any>
) : Function1<Int, Any> {
  override operator fun invoke(index: Int): Any = key(items[index])
}
