/*
 * Content-type function returning null whatever item it is given.
 */
package io.nordeza.assist

internal object WithdrawalHistoryNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
