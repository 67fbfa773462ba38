package io.nordeza.assist

/** Content type for list items: always none. */
object NullContentType : (Any?) -> Nothing? {
    /**
     * Gives every item a null content type, whatever the item.
     * Every item gets null, so all rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
