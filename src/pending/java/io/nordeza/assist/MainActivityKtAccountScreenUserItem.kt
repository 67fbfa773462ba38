package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import org.json.JSONObject

/**
 * Lazy item content that draws the account page heading from the captured user and organization
 * objects.
 */
internal class MainActivityKtAccountScreenUserItem : Function3<LazyItemScope, Composer, Int, Unit> {
    internal val `$organization`: JSONObject
    internal val `$user`: JSONObject

    internal constructor(user: JSONObject, organization: JSONObject) {
        this.`$user` = user
        this.`$organization` = organization
    }

    override fun invoke(lazyItemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Skips only when bit 1 of changed is clear, bit 16 is set, and the composer allows
        // skipping. Otherwise the heading is drawn again.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace start and end run only while tracing is active, and must stay paired.
            if (isTraceInProgress()) {
                traceEventStart(5213067, changed, -1, "io.nordeza.assist.AccountScreen.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:3653)")
            }
            PageHeading("MON COMPTE", text(this.`$user`, "username", "name"), text(this.`$organization`, "name"), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
