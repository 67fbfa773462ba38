package io.nordeza.assist

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

/**
 * Captures four lists, a Boolean, UI state, three MutableStates, an activity result launcher, the
 * view model and a Context for withdrawalScreenContent.
 */
class WithdrawalScreenContent : Function1<Any?, Any?> {
    @JvmField val rows: List<*>
    @JvmField val pendingTab: Boolean
    @JvmField val platformOptions: List<*>
    @JvmField val history: List<*>
    @JvmField val tabRows: List<*>
    @JvmField val state: AssistUiState
    @JvmField val withdrawalTab: MutableState<*>
    @JvmField val platformFilter: MutableState<*>
    @JvmField val picker: ManagedActivityResultLauncher<*, *>
    @JvmField val vm: AssistViewModel
    /**
     * Stores a Context, which stays reachable for as long as this function object is referenced.
     */
    @JvmField val context: Context
    @JvmField val proofFor: MutableState<*>

    /**
     * The four lists fill rows, platformOptions, history and tabRows. Swapping two of them compiles
     * but changes which list the callee reads.
     */
    constructor(rows: List<*>, pendingTab: Boolean, platformOptions: List<*>, history: List<*>, tabRows: List<*>, state: AssistUiState, withdrawalTab: MutableState<*>, platformFilter: MutableState<*>, picker: ManagedActivityResultLauncher<*, *>, vm: AssistViewModel, context: Context, proofFor: MutableState<*>) {
        this.rows = rows
        this.pendingTab = pendingTab
        this.platformOptions = platformOptions
        this.history = history
        this.tabRows = tabRows
        this.state = state
        this.withdrawalTab = withdrawalTab
        this.platformFilter = platformFilter
        this.picker = picker
        this.vm = vm
        this.context = context
        this.proofFor = proofFor
    }

    /**
     * Arguments follow field order. The cast throws unless given a LazyListScope.
     */
    override fun invoke(scope: Any?): Any? {
        return withdrawalScreenContent(rows, pendingTab, platformOptions, history, tabRows, state, withdrawalTab, platformFilter, picker, vm, context, proofFor, scope as LazyListScope)
    }
}
