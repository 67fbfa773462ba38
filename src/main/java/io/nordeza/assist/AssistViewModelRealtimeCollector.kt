/*
 * Acts on realtime signals only while the app is in the foreground and the user is logged in. A
 * configuration signal triggers a silent configuration refresh, and any other signal a silent data
 * refresh when the current screen is in the auto-refresh set.
 */
package io.nordeza.assist

import kotlinx.coroutines.flow.FlowCollector

internal class AssistViewModelRealtimeCollector(private val viewModel: AssistViewModel) : FlowCollector<AssistRealtimeSignal> {
    override suspend fun emit(value: AssistRealtimeSignal) {
        if (!viewModel.appInForeground.get() || !viewModel._state.value.loggedIn) return
        if (value == AssistRealtimeSignal.CONFIGURATION) viewModel.refreshConfigurationSilently() else if (viewModel._state.value.screen in AssistViewModel.AUTO_REFRESH_SCREENS) viewModel.refreshSilently()
    }
}
