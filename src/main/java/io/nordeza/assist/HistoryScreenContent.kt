package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures eleven values, including a Long and a Boolean, for historyScreenContent along with the
 * LazyListScope.
 */
class HistoryScreenContent : Function1<Any?, Any?> {
    @JvmField val state: AssistUiState
    @JvmField val all: List<*>
    @JvmField val queryState: MutableState<*>
    @JvmField val visible: List<*>
    @JvmField val since: Long
    @JvmField val periodState: MutableState<*>
    @JvmField val types: List<*>
    @JvmField val totals: JSONObject
    @JvmField val filtered: Boolean
    @JvmField val typeState: MutableState<*>
    @JvmField val showFiltersState: MutableState<*>

    /**
     * The three lists go to all, visible and types, and the four MutableStates to queryState,
     * periodState, typeState and showFiltersState, so position alone decides which callee parameter
     * each feeds.
     */
    constructor(state: AssistUiState, all: List<*>, queryState: MutableState<*>, visible: List<*>, since: Long, periodState: MutableState<*>, types: List<*>, totals: JSONObject, filtered: Boolean, typeState: MutableState<*>, showFiltersState: MutableState<*>) {
        this.state = state
        this.all = all
        this.queryState = queryState
        this.visible = visible
        this.since = since
        this.periodState = periodState
        this.types = types
        this.totals = totals
        this.filtered = filtered
        this.typeState = typeState
        this.showFiltersState = showFiltersState
    }

    /**
     * A null or non-LazyListScope argument makes the cast throw.
     */
    override fun invoke(scope: Any?): Any? {
        return historyScreenContent(state, all, queryState, visible, since, periodState, types, totals, filtered, typeState, showFiltersState, scope as LazyListScope)
    }
}
