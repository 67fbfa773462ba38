package io.nordeza.assist

/**
 * Gives every item a null content type, whatever the item.
 */
private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
