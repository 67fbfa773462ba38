package io.nordeza.assist

/**
 * Maps every item to null, whatever its value, so no item gets a key.
 */
object AnnulationsItemKeyDefault : (Any?) -> Any? {
        override fun invoke(item: Any?): Any? {
            return null
        }
    }
