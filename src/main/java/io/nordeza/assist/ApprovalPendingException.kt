package io.nordeza.assist

/**
 * Extends IllegalStateException rather than IOException, so the IOException retry branch in
 * AssistApi.call never catches it.
 */
private class ApprovalPendingException(message: String) : IllegalStateException(message)
