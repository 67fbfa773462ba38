package io.nordeza.assist

// Content type used when a lazy list gives none: every item maps to null.
internal object PartnerNoContentType : (Any?) -> Nothing? {
    /**
     * As an object, one shared instance serves every list without allocating.
     */
    override fun invoke(item: Any?): Nothing? = null
}
