package io.nordeza.assist

/**
 * Returns null for every item, so all items share one content type.
 */
object NullContentTypeProvider : (Any?) -> Void? {

    override fun invoke(it: Any?): Void? {
        return null
    }
}
