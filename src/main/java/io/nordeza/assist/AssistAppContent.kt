/*
 * Builds the main app frame: a scaffold with top and bottom bars, then a column that stacks an
 * optional transient notice, up to two validation banners and a pull-to-refresh area showing the
 * current screen. Every part reads state.value, so a state change recomposes the frame and can
 * swap the visible screen. The caller owns the transient notice through two MutableState holders.
 * Clearing its text here hides the notice and lets a second validation banner show again.
 */
package io.nordeza.assist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

/**
 * The pull-refresh APIs used below are marked experimental in Material, so this opt-in is required
 * for them to compile.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun AssistAppContent(
    state: State<AssistUiState>,
    scope: CoroutineScope,
    drawer: DrawerState,
    onToggleDarkMode: () -> Unit,
    darkMode: Boolean,
    bottomScreens: List<AssistScreen>,
    viewModel: AssistViewModel,
    pullRefreshState: PullRefreshState,
    transientTopNotice: MutableState<String?>,
    transientTopNoticeWarning: MutableState<Boolean>
) {
    // The scaffold's inner padding is applied to the column so content is not drawn under the top
    // or bottom bar.
    Scaffold(
        topBar = {
            AssistAppTopBar(
                state = state,
                scope = scope,
                drawer = drawer,
                onToggleDarkMode = onToggleDarkMode,
                darkMode = darkMode
            )
        },
        bottomBar = {
            AssistAppBottomBar(bottomScreens = bottomScreens, viewModel = viewModel, state = state)
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(Cream)
        ) {
            // Transient top notice; dismissing it clears the text.
            val transientNoticeText = transientTopNotice.value
            if (!transientNoticeText.isNullOrBlank()) {
                val transientIsWarning = transientTopNoticeWarning.value
                // The lambda is remembered without keys because it captures the MutableState
                // holder rather than its current value, so one instance stays correct across
                // recompositions.
                val dismissTransient = remember { { transientTopNotice.value = null } }
                TopValidationNotice(
                    text = transientNoticeText,
                    isWarning = transientIsWarning,
                    onDismiss = dismissTransient
                )
            }

            // Banners are only computed for VALIDATION. URGENT also renders ValidationScreen but
            // gets no banner stack. For example, with three visible banners, two are shown when
            // there is no notice and only the first when a notice is up.
            val banners = if (state.value.screen == AssistScreen.VALIDATION) {
                // While a transient notice is shown, limit the validation stack to one item.
                val visibleBannerLimit = if (transientTopNotice.value.isNullOrBlank()) 2 else 1
                state.value.visibleValidationBanners().take(visibleBannerLimit)
            } else {
                emptyList()
            }
            if (banners.isNotEmpty()) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Wrapping each banner in key(banner.id) ties its remembered state to the
                    // banner's id rather than its position, so dismissing the first banner does
                    // not hand its state to the next one.
                    banners.forEach { banner ->
                        key(banner.id) {
                            // The lambda is rebuilt only when the view model or the banner
                            // changes.
                            val dismiss = remember(viewModel, banner) {
                                { viewModel.dismissValidationBanner(banner.id) }
                            }
                            TimedTopValidationNotice(
                                banner = banner,
                                onDismiss = dismiss
                            )
                        }
                    }
                }
            }
            // weight(1f) gives this box whatever height is left after the notices, and pullRefresh
            // routes drag gestures to pullRefreshState.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .pullRefresh(pullRefreshState)
            ) {
                // ANNULATIONS and HISTORY receive only the state, so they cannot call back into
                // the view model.
                when (state.value.screen) {
                    AssistScreen.HOME -> HomeScreen(state.value, viewModel)
                    AssistScreen.VALIDATION -> ValidationScreen(state.value, viewModel)
                    AssistScreen.URGENT -> ValidationScreen(state.value, viewModel)
                    AssistScreen.MANAGEMENT_DEPOSITS -> ManagementDepositsScreen(state.value, viewModel)
                    AssistScreen.WITHDRAWALS -> WithdrawalScreen(state.value, viewModel)
                    AssistScreen.MESSAGES -> MessagesScreen(state.value, viewModel)
                    AssistScreen.CLAIMS -> ClaimsScreen(state.value, viewModel)
                    AssistScreen.PAY -> PaymentScreen(state.value, viewModel)
                    AssistScreen.ANNULATIONS -> AnnulationsScreen(state.value)
                    AssistScreen.HISTORY -> HistoryScreen(state.value)
                    AssistScreen.CONNECTPAY_HISTORY -> ConnectPayHistoryScreen(state.value, viewModel)
                    AssistScreen.BULK -> BulkScreen(state.value, viewModel)
                    AssistScreen.PARTNER -> PartnerScreen(state.value, viewModel)
                    AssistScreen.MANAGEMENT_CONNECTIONS -> ManagementConnectionsScreen(state.value, viewModel)
                    AssistScreen.ACCOUNT -> AccountScreen(state.value, viewModel)
                }
                // The indicator is declared after the screen so it draws on top of it. Its
                // spinning follows state.loading, so it also shows loads that were not started by
                // a pull.
                PullRefreshIndicator(
                    refreshing = state.value.loading,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        }
    }
}
