package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Holds twelve values captured when the list content is built and passes them, with the receiving
 * LazyListScope, to validationScreenContent on every call.
 */
class ValidationScreenContent : Function1<Any?, Any?> {
    @JvmField val urgentScreen: Boolean
    @JvmField val withoutRequest: Boolean
    @JvmField val attente: List<*>
    @JvmField val verification: List<*>
    @JvmField val rows: List<*>
    @JvmField val reviewing: Boolean
    @JvmField val state: AssistUiState
    @JvmField val vm: AssistViewModel
    @JvmField val grouped: Boolean
    @JvmField val empty: Boolean
    @JvmField val prets: List<*>
    @JvmField val comparer: List<*>

    /**
     * Lists land in rows, prets, comparer, attente and verification. The types are identical, so
     * swapping two list arguments still compiles and silently feeds the wrong list.
     */
    constructor(urgentScreen: Boolean, withoutRequest: Boolean, rows: List<*>, reviewing: Boolean, state: AssistUiState, vm: AssistViewModel, grouped: Boolean, empty: Boolean, prets: List<*>, comparer: List<*>, attente: List<*>, verification: List<*>) {
        this.urgentScreen = urgentScreen
        this.withoutRequest = withoutRequest
        this.rows = rows
        this.reviewing = reviewing
        this.state = state
        this.vm = vm
        this.grouped = grouped
        this.empty = empty
        this.prets = prets
        this.comparer = comparer
        this.attente = attente
        this.verification = verification
    }

    /**
     * A null or non-LazyListScope argument makes the cast throw.
     */
    override fun invoke(scope: Any?): Any? {
        return validationScreenContent(urgentScreen, withoutRequest, rows, reviewing, state, vm, grouped, empty, prets, comparer, attente, verification, scope as LazyListScope)
    }
}
