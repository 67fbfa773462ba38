package io.nordeza.assist

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssistRealtimeTest {
    @get:Rule
    val standIn = AssistStandIn()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aPaymentSmsOnTheStreamBecomesANotificationAnInboxEntryAndADataSignal() {
        runBlocking { AssistApi(app).login("awa.kone", "assist-2026") }
        NotificationChannels.create(app)
        val signals = Collections.synchronizedList(mutableListOf<AssistRealtimeSignal>())
        val collector = CoroutineScope(Dispatchers.IO).launch { AssistRealtimeSignals.invalidations.collect { signals += it } }
        val service = Robolectric.buildService(AssistRealtimeService::class.java).create().startCommand(0, 1)
        try {
            standIn.awaitOutput("stream opened for awa.kone")
            standIn.receiveSms("""{"id":"msg-90","sender":"OrangeMoney","body":"Vous avez reçu 8000 FCFA du 0707445566","platform":"1XBET"}""")
            val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
            val end = System.currentTimeMillis() + 10_000
            while (manager.allNotifications.none { it.channelId == NotificationChannels.MESSAGES } || AssistRealtimeSignal.DATA !in signals) {
                check(System.currentTimeMillis() < end) { "No notification: ${manager.allNotifications}, signals $signals" }
                Thread.sleep(20)
            }
            val sms = manager.allNotifications.single { it.channelId == NotificationChannels.MESSAGES }
            assertEquals("OrangeMoney", sms.extras.getString("android.title"))
            assertEquals("Vous avez reçu 8000 FCFA du 0707445566", sms.extras.getCharSequence("android.text").toString())
            assertEquals("MESSAGES", shadowOf(sms.contentIntent).savedIntent.getStringExtra("open"))
            assertEquals(listOf("msg-90"), AssistMessageInbox.messages.value.map { it.identity })
        } finally {
            service.destroy()
            collector.cancel()
            AssistMessageInbox.clear()
        }
    }

    @Test
    fun theBootReceiverStartsTheServiceOnlyWithAStoredSession() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)

        runBlocking { AssistApi(app).login("awa.kone", "assist-2026") }
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(AssistRealtimeService::class.java.name, started.component!!.className)
        assertTrue(started.component!!.packageName == app.packageName)
    }
}
