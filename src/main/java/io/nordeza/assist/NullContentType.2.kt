package io.nordeza.assist

/** Content type for list items: always none. */
object NullContentType : (Any?) -> Void? {
    /**
     * Every item gets null, so all rows share one content type.
     */
    override fun invoke(item: Any?): Void? = null
}
