package io.nordeza.assist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Relance le flux temps réel uniquement si une session existe déjà.
 */
class AssistBootReceiver : BroadcastReceiver() {
    /**
     * The intent action is never checked; every delivered broadcast runs the same session test.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (AssistApi(context).cookieJar.hasSession()) {
            AssistRealtimeService.start(context)
        }
    }
}
