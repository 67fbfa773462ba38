package io.nordeza.assist

import kotlin.jvm.internal.Lambda

/**
 * Returns null for every item, so the lazy list identifies items by position.
 */
object MessagesItemsNullKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
  override operator fun invoke(it: Any?): Nothing? = null
}
