package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures fifteen values and forwards them to homeScreenContent in field order, recent through
 * allRecent, followed by the LazyListScope.
 */
class HomeScreenContent : Function1<Any?, Any?> {
    @JvmField val recent: List<*>
    @JvmField val permissions: JSONObject
    @JvmField val pendingValidations: Int
    @JvmField val pendingWithdrawals: Int
    @JvmField val pendingDeposits: Int
    @JvmField val pendingUrgent: Int
    @JvmField val pendingClaims: Int
    @JvmField val user: JSONObject
    @JvmField val organization: JSONObject
    @JvmField val state: AssistUiState
    @JvmField val summary: JSONObject
    @JvmField val vm: AssistViewModel
    @JvmField val recentShown: Int
    @JvmField val moreServicesOpen: MutableState<*>
    @JvmField val allRecent: MutableState<*>

    /**
     * The six Ints go to pendingValidations through pendingClaims and recentShown, and the four
     * JSONObjects to permissions, user, organization and summary. Arguments of the same type passed
     * in swapped order are not caught by the compiler.
     */
    constructor(recent: List<*>, permissions: JSONObject, pendingValidations: Int, pendingWithdrawals: Int, pendingDeposits: Int, pendingUrgent: Int, pendingClaims: Int, user: JSONObject, organization: JSONObject, state: AssistUiState, summary: JSONObject, vm: AssistViewModel, recentShown: Int, moreServicesOpen: MutableState<*>, allRecent: MutableState<*>) {
        this.recent = recent
        this.permissions = permissions
        this.pendingValidations = pendingValidations
        this.pendingWithdrawals = pendingWithdrawals
        this.pendingDeposits = pendingDeposits
        this.pendingUrgent = pendingUrgent
        this.pendingClaims = pendingClaims
        this.user = user
        this.organization = organization
        this.state = state
        this.summary = summary
        this.vm = vm
        this.recentShown = recentShown
        this.moreServicesOpen = moreServicesOpen
        this.allRecent = allRecent
    }

    /**
     * The same captured objects are reused on every call. A null or non-LazyListScope argument
     * makes the cast throw.
     */
    override fun invoke(scope: Any?): Any? {
        return homeScreenContent(recent, permissions, pendingValidations, pendingWithdrawals, pendingDeposits, pendingUrgent, pendingClaims, user, organization, state, summary, vm, recentShown, moreServicesOpen, allRecent, scope as LazyListScope)
    }
}
