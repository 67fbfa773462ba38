/*
 * Builds the Management connections page. ManagementConnectionsScreen works out the login flags
 * from the current attempt and profile, remembers the form fields, and hands them to
 * managementConnectionsScreenContent with the list scope. That function adds the heading, the
 * super-assistant item, the alerts and one row per connection, then returns for anyone who is not
 * a super assistant. Only super assistants also get the login form, the attempt item and the
 * legacy toggle.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.json.JSONObject

/** Management connections: who manages them, the sessions and their alerts, and opening a session. */
@Composable
fun ManagementConnectionsScreen(state: AssistUiState, vm: AssistViewModel) {
    // A missing profile becomes an empty object, so isSuperAssistant reads false.
    val profile = state.managementLoginProfile ?: JSONObject()
    val attempt = state.managementLoginAttempt
    // A login runs until its attempt is finished; it may stop to ask for the code sent by Management.
    val loginWorking = attempt != null && !attempt.optBoolean("termine")
    // codeRequis counts only while the login is still working, so a finished attempt never asks
    // for the code.
    val asksForCode = loginWorking && attempt?.optBoolean("codeRequis") == true
    val platformId = remember { mutableStateOf("") }
    val label = remember { mutableStateOf("") }
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val showLegacy = remember { mutableStateOf(false) }
    val legacyCookies = remember { mutableStateOf("") }
    ScreenColumn {
        // Platforms become (id, name) pairs. A null attempt is passed as an empty JSONObject,
        // which the content function treats as no attempt.
        ManagementConnectionsScreenContent(
            state, loginWorking, attempt ?: JSONObject(), profile.objectOrNull("superAssistant")?.text("name").orEmpty(),
            state.managementLoginPlatforms.map { it.text("id") to it.text("name") }, platformId, label, username, password,
            asksForCode, vm, profile.optBoolean("isSuperAssistant"), code, showLegacy, legacyCookies,
        )(this)
    }
}

/**
 * The casts below depend on ManagementConnectionsScreen having created platformId, label,
 * username, password, code and legacyCookies as String states and showLegacy as a Boolean state.
 */
@Suppress("UNCHECKED_CAST")
internal fun managementConnectionsScreenContent(
    state: AssistUiState,
    loginWorking: Boolean,
    attempt: JSONObject,
    superAssistantName: String,
    platformOptions: List<*>,
    platformId: MutableState<*>,
    label: MutableState<*>,
    username: MutableState<*>,
    password: MutableState<*>,
    asksForCode: Boolean,
    vm: AssistViewModel,
    isSuperAssistant: Boolean,
    code: MutableState<*>,
    showLegacy: MutableState<*>,
    legacyCookies: MutableState<*>,
    scope: LazyListScope,
): Any? {
    val connections: List<Any?> = state.managementConnections
    val alerts: List<Any?> = state.managementConnectionAlerts
    scope.item { PageHeading("MANAGEMENT", "Mes connexions", "Les sessions Management qui servent aux validations de votre organisation.") }
    scope.item { SuperAssistantItem(isSuperAssistant, superAssistantName) }
    // The alert- prefix gives an alert and a connection that share an id different keys in the
    // same lazy list.
    scope.items(alerts.size, ManagementConnectionsItemKey({ "alert-" + (it as JSONObject).text("id") }, alerts).asKey(), ManagementConnectionsItemContentType(ManagementConnectionsNoContentType, alerts)) { ManagementConnectionAlertItem(alerts)(this, it) }
    if (connections.isEmpty()) scope.item { NoConnectionState(isSuperAssistant)(this) }
    scope.items(connections.size, ManagementConnectionsItemKey({ (it as JSONObject).text("id") }, connections).asKey(), ManagementConnectionsItemContentType(ManagementConnectionsNoContentType, connections)) {
        ManagementConnectionsRowContent(connections, state, isSuperAssistant, loginWorking, vm)(this, it)
    }
    // Non-super-assistants stop here. They see alerts and sessions, but no login form, attempt or
    // legacy entry.
    if (!isSuperAssistant) return Unit
    scope.item {
        ManagementConnectionsItem(
            platformOptions as List<Pair<String, String>>, platformId as MutableState<String>, label as MutableState<String>,
            username as MutableState<String>, password as MutableState<String>, loginWorking, vm, asksForCode,
        )
    }
    // attempt is the empty object when no login was started, so a finished attempt with content
    // still shows.
    if (attempt.length() > 0) scope.item(content = { AttemptItem(attempt, asksForCode, code as MutableState<String>, loginWorking, vm)(this) })
    scope.item { LegacyToggleItem(showLegacy as MutableState<Boolean>, legacyCookies as MutableState<String>, state, vm, platformId as MutableState<String>, label as MutableState<String>)(this) }
    return Unit
}
