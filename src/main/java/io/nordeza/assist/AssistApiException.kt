/*
 * Carries the HTTP status and optional server error code that call attaches to non-2xx responses.
 */
package io.nordeza.assist

import java.io.IOException

class AssistApiException(val status: Int, val code: String?, override val message: String) : IOException(message)
