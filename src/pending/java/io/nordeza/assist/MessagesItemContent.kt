package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Draws one message row. Every entry in items must be a JSONObject, or the cast below throws
 * ClassCastException.
 */
class MessagesItemContent(
  private val items: List<Any>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override operator fun invoke(
    item: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
    // Mark which of scope and index changed since the last composition
    var dirty = changed
    // Scope is compared only when the caller left its bits unset: 4 marks it changed, 2 marks it
    // the same.
    if ((changed and 6) == 0) {
      dirty = dirty or (if (composer.changed(item)) 4 else 2)
    }
    // Index is compared the same way, with 32 meaning changed and 16 meaning unchanged.
    if ((changed and 48) == 0) {
      dirty = dirty or (if (composer.changed(index)) 32 else 16)
    }
    // Skipping happens only when both scope and index are known to be unchanged and the composer
    // allows it.
    if ((dirty and 147) == 146 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
          -632812321,
          dirty,
          -1,
          "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
        )
      }

      val message = items[index] as JSONObject
      composer.startReplaceGroup(1960025139)
      PhoneMessage(message = message, composer = composer, `$changed` = 0)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
