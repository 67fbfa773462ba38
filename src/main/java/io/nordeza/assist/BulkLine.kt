/*
 * Holds one bulk-entry line as text fields, all defaulting empty.
 */
package io.nordeza.assist

internal data class BulkLine(
    val phone: String = "",
    val amount: String = "",
    val network: String = "",
    val note: String = ""
)
