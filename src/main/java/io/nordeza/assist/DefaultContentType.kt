package io.nordeza.assist

// Content type used when a lazy list gives none: every item maps to null.
internal object DefaultContentType : (Any?) -> Nothing? {
    /**
     * As an object, one shared instance serves every list without allocating.
     */
    override fun invoke(item: Any?): Nothing? = null
}
