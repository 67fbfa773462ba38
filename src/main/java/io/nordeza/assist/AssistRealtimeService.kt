/*
 * Runs a foreground service that holds one server-sent event stream open and turns its events into
 * app signals and notifications. onStartCommand promotes the service to the foreground and starts
 * the listen loop in a coroutine. listen reads the stream line by line, builds events from the
 * lines, and hands each complete event to dispatch, which routes it by name. The call field holds
 * the current request, so start commands and onDestroy can see whether a stream exists and can
 * cancel it. When the loop ends, the service stops itself.
 */
package io.nordeza.assist

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Call
import org.json.JSONObject

/**
 * Keeps the event stream of the API open while a session is stored: data and configuration changes
 * become [AssistRealtimeSignals], and each payment SMS goes to [AssistMessageInbox] and shows as a
 * notification that opens the messages.
 */
class AssistRealtimeService : Service() {
    /**
     * SupervisorJob keeps a failed child from cancelling the whole scope. The IO dispatcher is
     * used because execute() and readUtf8Line() block their thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Written on an IO thread by listen and read on the main thread in onStartCommand and
     * onDestroy, so writes must be visible across threads.
     */
    @Volatile private var call: Call? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = Notification.Builder(this, NotificationChannels.SERVICE)
            .setSmallIcon(R.drawable.ic_nordeza_assist)
            .setContentTitle("NORDEZA Assist")
            .setContentText("Réception des nouvelles opérations en cours")
            .setOngoing(true)
            .build()
        // A service started with startForegroundService must call startForeground soon after it
        // starts, so this runs on every start command, before any network work.
        startForeground(SERVICE_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        // Once listen has opened its first request, call is non-null, so later start commands do
        // not launch a second loop.
        if (call == null) scope.launch { listen() }
        // START_STICKY lets the system recreate the service after it is killed. The intent is not
        // read, so a null intent on restart is harmless.
        return START_STICKY
    }

    override fun onDestroy() {
        // Cancelling the scope does not interrupt a blocking read. Cancelling the call makes the
        // read throw, which lets the loop observe the cancelled scope and exit.
        scope.cancel()
        call?.cancel()
        super.onDestroy()
    }

    /** Reads the stream, and opens it again after a failure, until no session is stored. */
    private suspend fun listen() {
        val api = AssistApi(this)
        while (scope.isActive && api.cookieJar.hasSession()) {
            try {
                api.streamClient.newCall(api.streamRequest()).also { call = it }.execute().use { response ->
                    // A refused session ends the service; the app asks for a new login.
                    if (response.code == 401) api.cookieJar.clear()
                    // A non-2xx response or a missing body leaves use without reading. Control
                    // then falls through to the delay, and the stream is retried.
                    val source = response.body?.takeIf { response.isSuccessful }?.source() ?: return@use
                    // Parser state: event falls back to "message" when no event line comes, and
                    // data lines are joined with newlines. For example, "event: data", "data: {}",
                    // "" gives dispatch("data", "{}").
                    var event = "message"
                    val data = StringBuilder()
                    while (true) {
                        // A null line means the stream ended. Data collected without a closing
                        // blank line is dropped.
                        val line = source.readUtf8Line() ?: break
                        when {
                            line.isEmpty() -> {
                                if (data.isNotEmpty()) dispatch(event, data.toString())
                                event = "message"
                                data.clear()
                            }
                            // Lines that start with a colon, or with any other field such as
                            // "id:", match no branch and are ignored.
                            line.startsWith("event:") -> event = line.substringAfter(':').trim()
                            line.startsWith("data:") -> data.append(if (data.isEmpty()) "" else "\n").append(line.substringAfter(':').trim())
                        }
                    }
                }
            } catch (_: IOException) {
                // Reconnects below.
            }
            // The pause runs after a normal end and after a failure alike, so a failing server is
            // hit at most once every 3 seconds.
            delay(RECONNECT_DELAY_MS)
        }
        stopSelf()
    }

    private fun dispatch(event: String, data: String) {
        when (event) {
            "data" -> AssistRealtimeSignals.notifyDataChanged()
            "configuration" -> AssistRealtimeSignals.notifyConfigurationChanged()
            "payment-sms" -> {
                // A payment-sms event whose data is not valid JSON is dropped without a
                // notification.
                val json = runCatching { JSONObject(data) }.getOrNull() ?: return
                val message = AssistInboxMessage(json.text("identity"), json.text("sender"), json.text("body"), json.text("platform"), json.text("source"), json.text("occurredAt"))
                AssistMessageInbox.merge(listOf(message))
                showPaymentSms(message)
            }
        }
    }

    private fun showPaymentSms(message: AssistInboxMessage) {
        // Tapping the notification opens the app on the messages.
        val open = packageManager.getLaunchIntentForPackage(packageName)?.putExtra("open", AssistScreen.MESSAGES.name)
            ?.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val notification = Notification.Builder(this, NotificationChannels.MESSAGES)
            .setSmallIcon(R.drawable.ic_nordeza_assist)
            .setContentTitle(message.sender.ifBlank { "SMS de paiement" })
            .setContentText(message.body)
            .setStyle(Notification.BigTextStyle().bigText(message.body))
            .setSubText(message.platform)
            .setAutoCancel(true)
            .setContentIntent(open?.let { PendingIntent.getActivity(this, message.identity.hashCode(), it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT) })
            .build()
        // The notification id is the identity's hash. Another event with the same identity
        // replaces the earlier notification instead of adding one. The same hash serves as the
        // PendingIntent request code, and FLAG_UPDATE_CURRENT refreshes its extras.
        getSystemService(NotificationManager::class.java)?.notify(message.identity.hashCode(), notification)
    }

    companion object {
        private const val SERVICE_NOTIFICATION_ID = 1
        private const val RECONNECT_DELAY_MS = 3_000L

        /**
         * Starting the service this way obliges onStartCommand to call startForeground, which it
         * does first.
         */
        fun start(context: Context) {
            context.startForegroundService(Intent(context, AssistRealtimeService::class.java))
        }
    }
}
