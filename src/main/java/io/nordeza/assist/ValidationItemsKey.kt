/*
 * Maps a list index to the key of the item at that position.
 */
package io.nordeza.assist

class ValidationItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<@JvmSuppressWildcards Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
