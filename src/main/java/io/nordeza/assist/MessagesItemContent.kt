/*
 * Renders the item at a given index as a PhoneMessage; items must be JSONObject, or the cast
 * throws.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

class MessagesItemContent(
  private val items: List<Any>
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    PhoneMessage(message = items[index] as JSONObject)
  }
}
