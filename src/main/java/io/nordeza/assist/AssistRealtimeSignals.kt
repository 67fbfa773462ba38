/*
 * Broadcasts invalidation signals to current collectors only; with replay 0, a signal emitted
 * while nobody collects is lost.
 */
package io.nordeza.assist

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object AssistRealtimeSignals {
    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never suspends or fails; a slow
     * collector may miss earlier signals.
     */
    private val mutableInvalidations = MutableSharedFlow<AssistRealtimeSignal>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val invalidations: SharedFlow<AssistRealtimeSignal> = mutableInvalidations.asSharedFlow()

    fun notifyDataChanged() {
        mutableInvalidations.tryEmit(AssistRealtimeSignal.DATA)
    }

    fun notifyConfigurationChanged() {
        mutableInvalidations.tryEmit(AssistRealtimeSignal.CONFIGURATION)
    }
}
