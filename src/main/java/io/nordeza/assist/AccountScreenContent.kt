package io.nordeza.assist

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures four JSONObjects, the view model, UI state, two MutableStates and a Context, and passes
 * them to accountScreenContent.
 */
class AccountScreenContent : Function1<Any?, Any?> {
    @JvmField val user: JSONObject
    @JvmField val organization: JSONObject
    @JvmField val permissions: JSONObject
    @JvmField val vm: AssistViewModel
    @JvmField val account: JSONObject
    @JvmField val state: AssistUiState
    @JvmField val confirmLogoutState: MutableState<*>
    @JvmField val linkOpenedState: MutableState<*>
    @JvmField val context: Context

    /**
     * The JSONObjects go to user, organization, permissions and account. Since they share a type, a
     * mistaken order is not caught at compile time.
     */
    constructor(user: JSONObject, organization: JSONObject, permissions: JSONObject, vm: AssistViewModel, account: JSONObject, state: AssistUiState, confirmLogoutState: MutableState<*>, linkOpenedState: MutableState<*>, context: Context) {
        this.user = user
        this.organization = organization
        this.permissions = permissions
        this.vm = vm
        this.account = account
        this.state = state
        this.confirmLogoutState = confirmLogoutState
        this.linkOpenedState = linkOpenedState
        this.context = context
    }

    /**
     * A non-LazyListScope argument makes the cast throw.
     */
    override fun invoke(scope: Any?): Any? {
        return accountScreenContent(user, organization, permissions, vm, account, state, confirmLogoutState, linkOpenedState, context, scope as LazyListScope)
    }
}
