/*
 * Content-type function that ignores its item and always returns null.
 */
package io.nordeza.assist

internal object PaymentScreenContentTypeDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? =
        null
}
