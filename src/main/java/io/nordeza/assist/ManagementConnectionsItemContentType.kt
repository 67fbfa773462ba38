/*
 * Adapts a per-item content-type function to index-based lookup by reading items[index] first.
 */
package io.nordeza.assist

internal class ManagementConnectionsItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
