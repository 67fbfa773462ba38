/*
 * Maps a list index to the key that the key function computes for that item.
 */
package io.nordeza.assist

internal class PaymentScreenKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
