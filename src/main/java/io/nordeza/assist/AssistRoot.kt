/*
 * Builds the app's top-level Compose UI from the view model's state. AssistRoot picks a light or
 * dark colour scheme. It shows LoginScreen while no session exists, and otherwise shows the
 * navigation drawer around the main content. While logged in, it copies the view model's notice or
 * error into local state, clears them in the view model, and hides the text again after eight
 * seconds. It also probes the service once a minute. The top bar and the bottom bar read the same
 * State object, and their taps go back to the view model through navigate or through the drawer.
 */
package io.nordeza.assist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Both screen groups are passed to the drawer sheet along with drawerToolsOpen, and the sheet lays
 * them out.
 */
private val MAIN_SCREENS = listOf(
    AssistScreen.HOME, AssistScreen.VALIDATION, AssistScreen.URGENT, AssistScreen.MANAGEMENT_DEPOSITS,
    AssistScreen.WITHDRAWALS, AssistScreen.MESSAGES, AssistScreen.CLAIMS, AssistScreen.ACCOUNT,
)
private val TOOL_SCREENS = listOf(
    AssistScreen.PAY, AssistScreen.ANNULATIONS, AssistScreen.HISTORY, AssistScreen.CONNECTPAY_HISTORY,
    AssistScreen.BULK, AssistScreen.PARTNER, AssistScreen.MANAGEMENT_CONNECTIONS,
)
/**
 * Every entry here also appears in MAIN_SCREENS, so each bottom-bar destination can also be
 * reached from the drawer.
 */
private val BOTTOM_SCREENS = listOf(AssistScreen.HOME, AssistScreen.VALIDATION, AssistScreen.WITHDRAWALS, AssistScreen.MESSAGES, AssistScreen.ACCOUNT)

/** The whole app: the login form until a session exists, then the drawer, the bars and the screens. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AssistRoot(viewModel: AssistViewModel) {
    // The State object itself is passed to the child composables, so each child reads value when
    // it recomposes instead of receiving a snapshot from here.
    val state = viewModel.state.collectAsState()
    // rememberSaveable keeps the choice across configuration changes. It is not stored anywhere
    // beyond the saved instance state.
    var darkMode by rememberSaveable { mutableStateOf(false) }
    // Primary stays Orange in both schemes; only secondary switches between Blue and Navy.
    MaterialTheme(colorScheme = if (darkMode) darkColorScheme(primary = Orange, secondary = Blue) else lightColorScheme(primary = Orange, secondary = Navy)) {
        if (!state.value.loggedIn) {
            LoginScreen(state.value, viewModel)
            // Leaving the lambda early means nothing below is composed while logged out. The
            // drawer state, the notice state and both effects are therefore created fresh after
            // each login.
            return@MaterialTheme
        }
        val scope = rememberCoroutineScope()
        val drawer = rememberDrawerState(DrawerValue.Closed)
        // The whole MutableState is passed, not its value, so the drawer sheet can open and close
        // the tools group itself.
        val drawerToolsOpen = rememberSaveable { mutableStateOf(false) }
        val context = LocalContext.current
        // Plain remember, so a notice on screen is lost when the activity is recreated.
        val transientTopNotice = remember { mutableStateOf<String?>(null) }
        val transientTopNoticeWarning = remember { mutableStateOf(false) }
        // A notice or an error of the view model shows once at the top, then leaves.
        LaunchedEffect(state.value.notice, state.value.error) {
            val text = state.value.error ?: state.value.notice ?: return@LaunchedEffect
            transientTopNotice.value = text
            transientTopNoticeWarning.value = state.value.error != null
            viewModel.clearMessages()
        }
        // Keyed on the text, so a new message restarts the 8-second timer. Setting the same text
        // again does not change the state, so the running timer is not extended.
        LaunchedEffect(transientTopNotice.value) {
            if (transientTopNotice.value != null) {
                delay(8_000)
                transientTopNotice.value = null
            }
        }
        // The service probe runs at once, then every minute.
        LaunchedEffect(Unit) {
            // The loop has no exit of its own. It stops when the effect leaves composition, either
            // on logout or when AssistRoot is removed, and the cancellation arrives at the delay.
            while (true) {
                viewModel.probeService()
                delay(60_000)
            }
        }
        // The indicator shows refreshing while state.loading is true, and a pull calls
        // viewModel.refresh.
        val pullRefreshState = rememberPullRefreshState(state.value.loading, viewModel::refresh)
        ModalNavigationDrawer(
            drawerState = drawer,
            drawerContent = {
                ModalDrawerSheet(drawerContainerColor = Navy) {
                    // The sheet scrolls, so all the main and tool entries stay reachable on short
                    // screens.
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        AssistDrawerSheetContent(MAIN_SCREENS, TOOL_SCREENS, drawerToolsOpen, scope, drawer, context, state, viewModel)
                    }
                }
            },
        ) {
            AssistAppContent(state, scope, drawer, { darkMode = !darkMode }, darkMode, BOTTOM_SCREENS, viewModel, pullRefreshState, transientTopNotice, transientTopNoticeWarning)
        }
    }
}

/** The assistant's login: identifier, password, and the server's refusal when there is one. */
@Composable
private fun LoginScreen(state: AssistUiState, viewModel: AssistViewModel) {
    // Both fields survive rotation. The password is kept in saved state like the identifier.
    var identifier by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    Column(
        Modifier.fillMaxSize().background(DegradeMarque).padding(28.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
    ) {
        Text("NORDEZA ASSIST", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Black)
        Text("Connectez-vous avec votre compte assistant.", color = Color(0xFFB9C9D8), fontSize = 13.sp)
        val fieldColours = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White, unfocusedTextColor = Color.White, focusedLabelColor = Orange,
            unfocusedLabelColor = Color(0xFFB9C9D8), focusedBorderColor = Orange, unfocusedBorderColor = Color(0xFF8FA4B8),
        )
        OutlinedTextField(identifier, { identifier = it }, Modifier.fillMaxWidth(), label = AssistLabels.identifierLabel as @Composable () -> Unit, singleLine = true, colors = fieldColours)
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = AssistLabels.passwordLabel as @Composable () -> Unit, singleLine = true, colors = fieldColours,
            visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        )
        // While logged out, the notice effect in AssistRoot is not composed, so the view model's
        // error stays here until something else clears it.
        state.error?.let { Text(it, color = Color(0xFFFFB3B3), fontSize = 13.sp, fontWeight = FontWeight.Bold) }
        // Enabled only when neither field is blank and no request is running, which blocks a
        // second submit. The values are sent as typed, without trimming.
        Button(
            onClick = { viewModel.login(identifier, password) },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = identifier.isNotBlank() && password.isNotBlank() && !state.loading,
            colors = ButtonDefaults.buttonColors(containerColor = Orange),
            shape = RayonBloc,
        ) {
            if (state.loading) CircularProgressIndicator(Modifier.height(20.dp), color = Color.White, strokeWidth = 2.dp)
            else Text("Se connecter", fontWeight = FontWeight.Black)
        }
    }
}

/** Menu, title of the screen with the service state, and the dark-mode switch. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AssistAppTopBar(state: State<AssistUiState>, scope: CoroutineScope, drawer: DrawerState, onToggleDarkMode: () -> Unit, darkMode: Boolean) {
    // One snapshot of the state is read here and used by every text in the bar.
    val s = state.value
    // drawer.open() is a suspend call, so the menu button launches it in the composition's scope.
    TopAppBar(
        title = {
            Column {
                Text(s.screen.label, fontWeight = FontWeight.Black, fontSize = 18.sp)
                Text(
                    when {
                        // There are three cases. Before the first probe, the bar says the check is
                        // running. A failed probe shows in Danger. Otherwise, the bar adds the
                        // last sync time when one exists, formatted from epoch milliseconds, for
                        // example "Service en ligne · synchro 14:05".
                        !s.serviceChecked -> "Vérification du service…"
                        !s.serviceOnline -> "Service injoignable"
                        else -> "Service en ligne" + (s.lastSyncAt?.let { " · synchro " + SimpleDateFormat("HH:mm", Locale.FRANCE).format(Date(it)) } ?: "")
                    },
                    color = if (s.serviceChecked && !s.serviceOnline) Danger else Muted,
                    fontSize = 11.sp,
                )
            }
        },
        navigationIcon = { IconButton(onClick = { scope.launch { drawer.open() } }, content = AssistLabels.menuIcon as @Composable () -> Unit) },
        actions = {
            IconButton(onClick = onToggleDarkMode) { Icon(if (darkMode) Icons.Default.LightMode else Icons.Default.DarkMode, if (darkMode) "Mode clair" else "Mode sombre") }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
    )
}

/**
 * Each item is selected when the current screen equals it, and a tap only asks the view model to
 * navigate.
 */
@Composable
internal fun AssistAppBottomBar(bottomScreens: List<AssistScreen>, viewModel: AssistViewModel, state: State<AssistUiState>) {
    NavigationBar {
        bottomScreens.forEach { screen ->
            NavigationBarItem(
                selected = state.value.screen == screen,
                onClick = { viewModel.navigate(screen) },
                icon = { ScreenIcon(screen) },
                label = { Text(screen.label, fontSize = 10.sp, maxLines = 1) },
            )
        }
    }
}
