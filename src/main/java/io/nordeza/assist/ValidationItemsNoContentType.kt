package io.nordeza.assist

// Default content type of the validation list: every row has none.
object ValidationItemsNoContentType : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument and returns null for every row.
     */
    override fun invoke(item: Any?): Nothing? = null
}
