package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures nine values for connectPayHistoryScreenContent. They are passed as items through
 * selectedProofJobId, then the LazyListScope.
 */
class ConnectPayHistoryScreenContent : Function1<Any?, Any?> {
    @JvmField val items: List<*>
    @JvmField val page: Int
    @JvmField val vm: AssistViewModel
    @JvmField val state: AssistUiState
    @JvmField val stats: JSONObject
    @JvmField val platforms: List<*>
    @JvmField val networks: List<*>
    @JvmField val totalPages: Int
    @JvmField val selectedProofJobId: MutableState<*>

    /**
     * items, platforms and networks share a type, as do page and totalPages, so swapping any of
     * them still compiles.
     */
    constructor(items: List<*>, page: Int, vm: AssistViewModel, state: AssistUiState, stats: JSONObject, platforms: List<*>, networks: List<*>, totalPages: Int, selectedProofJobId: MutableState<*>) {
        this.items = items
        this.page = page
        this.vm = vm
        this.state = state
        this.stats = stats
        this.platforms = platforms
        this.networks = networks
        this.totalPages = totalPages
        this.selectedProofJobId = selectedProofJobId
    }

    /**
     * The cast throws unless the argument is a LazyListScope.
     */
    override fun invoke(scope: Any?): Any? {
        return connectPayHistoryScreenContent(items, page, vm, state, stats, platforms, networks, totalPages, selectedProofJobId, scope as LazyListScope)
    }
}
