package io.nordeza.assist

/**
 * Maps every item to null, whatever its value, so all items share one content type.
 */
object AnnulationsNoContentType : (Any?) -> Any? {
        override fun invoke(item: Any?): Any? {
            return null
        }
    }
