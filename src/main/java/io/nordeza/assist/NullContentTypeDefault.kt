/*
 * Content-type function that ignores its argument and always returns null.
 */
package io.nordeza.assist

internal object NullContentTypeDefault : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
