/*
 * Checks that the boot-completed receiver starts AssistRealtimeService only once a session is
 * stored. AssistStandIn serves the login, and Robolectric's shadow application records started
 * services.
 */
package io.nordeza.assist

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssistRealtimeTest {
    @get:Rule
    val standIn = AssistStandIn()
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun theBootReceiverStartsTheServiceOnlyWithAStoredSession() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Idling the main looper delivers the broadcast; with no login yet, no service is started.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)

        // Logging in stores the session, which the second boot broadcast then finds.
        runBlocking { AssistApi(app).login("awa.kone", "assist-2026") }
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(AssistRealtimeService::class.java.name, started.component!!.className)
        // The started service must belong to this app's own package.
        assertTrue(started.component!!.packageName == app.packageName)
    }
}
