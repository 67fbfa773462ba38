/*
 * Content-type function that ignores its item and always returns null.
 */
package io.nordeza.assist

object NullContentTypeProvider : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
