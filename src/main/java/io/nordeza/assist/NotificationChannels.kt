/*
 * Registers the app's two notification channels and removes two older channel ids. create builds a
 * silent, non-vibrating low-importance service channel and a high-importance messages channel that
 * vibrates, then deletes the legacy ids after the current channels exist.
 */
package io.nordeza.assist

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

object NotificationChannels {
    const val SERVICE = "assist_service"
    const val MESSAGES = "assist_payment_messages_v3"
    private const val LEGACY_TRANSACTIONS = "assist_transactions_v2"
    private const val LEGACY_OPERATIONS = "assist_connectpay_operations_v1"

    fun create(context: Context) {
        // Returns quietly when the manager is unavailable, so no channel is created or deleted.
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        val service = NotificationChannel(SERVICE, "Service NORDEZA ASSIST", NotificationManager.IMPORTANCE_LOW)
        service.description = "Maintient la réception sécurisée des nouvelles opérations"
        service.setSound(null, null)
        service.enableVibration(false)
        manager.createNotificationChannel(service)

        val messages = NotificationChannel(MESSAGES, "SMS de paiement", NotificationManager.IMPORTANCE_HIGH)
        messages.description = "Affiche l’expéditeur et le contenu de chaque nouveau SMS de paiement"
        messages.enableVibration(true)
        // Off/on durations in milliseconds: start at once, buzz 250, pause 120, buzz 250, pause
        // 120, buzz 500.
        messages.vibrationPattern = longArrayOf(0L, 250L, 120L, 250L, 120L, 500L)
        manager.createNotificationChannel(messages)

        // Removes the two legacy ids so they no longer appear alongside the current channels.
        manager.deleteNotificationChannel(LEGACY_TRANSACTIONS)
        manager.deleteNotificationChannel(LEGACY_OPERATIONS)
    }
}
