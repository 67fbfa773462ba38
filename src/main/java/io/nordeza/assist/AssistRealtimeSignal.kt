package io.nordeza.assist

/**
 * Type d'invalidation émise par [AssistRealtimeSignals].
 */
enum class AssistRealtimeSignal {
    DATA,
    /**
     * Emitted by notifyConfigurationChanged; DATA comes from notifyDataChanged.
     */
    CONFIGURATION,
}
