/*
 * Content-type function that ignores its item and returns null for each one.
 */
package io.nordeza.assist

internal object ManagementConnectionsNoContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?) = null
}
