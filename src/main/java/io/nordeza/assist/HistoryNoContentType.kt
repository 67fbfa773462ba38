/*
 * Content-type function for history rows that returns null for any item.
 */
package io.nordeza.assist

internal object HistoryNoContentType : Function1<Any?, Any?> {
override fun invoke(it: Any?): Any? {
    return null
}
}
