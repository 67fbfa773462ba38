/*
 * Declares an internal IllegalStateException subtype that carries only a message.
 */
package io.nordeza.assist

internal class ApprovalPendingException(message: String) : IllegalStateException(message)
