package io.nordeza.assist

import android.app.Application

/** Crée les canaux de notification et relance le flux temps réel si une session existe. */
class AssistApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        NotificationChannels.create(this)
        val api = AssistApi(this)
        // Without a stored session the realtime service stays stopped at launch.
        if (api.cookieJar.hasSession()) AssistRealtimeService.start(this)
    }
}
