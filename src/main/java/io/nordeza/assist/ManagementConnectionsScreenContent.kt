package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures fifteen values, including seven MutableState holders and three Booleans, and hands them
 * to managementConnectionsScreenContent with the LazyListScope.
 */
class ManagementConnectionsScreenContent : Function1<Any?, Any?> {
    @JvmField val state: AssistUiState
    @JvmField val loginWorking: Boolean
    @JvmField val attempt: JSONObject
    @JvmField val superAssistantName: String
    @JvmField val platformOptions: List<*>
    @JvmField val platformId: MutableState<*>
    @JvmField val label: MutableState<*>
    @JvmField val username: MutableState<*>
    @JvmField val password: MutableState<*>
    @JvmField val asksForCode: Boolean
    @JvmField val vm: AssistViewModel
    @JvmField val isSuperAssistant: Boolean
    @JvmField val code: MutableState<*>
    @JvmField val showLegacy: MutableState<*>
    @JvmField val legacyCookies: MutableState<*>

    /**
     * The Booleans sit at loginWorking, asksForCode and isSuperAssistant, and the MutableStates at
     * platformId through password and code through legacyCookies. Same-typed values are told apart
     * only by position, so parameter order here must match the callee's.
     */
    constructor(state: AssistUiState, loginWorking: Boolean, attempt: JSONObject, superAssistantName: String, platformOptions: List<*>, platformId: MutableState<*>, label: MutableState<*>, username: MutableState<*>, password: MutableState<*>, asksForCode: Boolean, vm: AssistViewModel, isSuperAssistant: Boolean, code: MutableState<*>, showLegacy: MutableState<*>, legacyCookies: MutableState<*>) {
        this.state = state
        this.loginWorking = loginWorking
        this.attempt = attempt
        this.superAssistantName = superAssistantName
        this.platformOptions = platformOptions
        this.platformId = platformId
        this.label = label
        this.username = username
        this.password = password
        this.asksForCode = asksForCode
        this.vm = vm
        this.isSuperAssistant = isSuperAssistant
        this.code = code
        this.showLegacy = showLegacy
        this.legacyCookies = legacyCookies
    }

    /**
     * Arguments follow field order exactly. A null or non-LazyListScope argument makes the cast
     * throw.
     */
    override fun invoke(scope: Any?): Any? {
        return managementConnectionsScreenContent(state, loginWorking, attempt, superAssistantName, platformOptions, platformId, label, username, password, asksForCode, vm, isSuperAssistant, code, showLegacy, legacyCookies, scope as LazyListScope)
    }
}
