/*
 * A single shared function that maps any argument to null.
 */
package io.nordeza.assist

object MessagesItemsNoContentType : Function1<Any?, Nothing?> {
  override operator fun invoke(it: Any?): Nothing? = null
}
