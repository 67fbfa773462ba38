package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * Captures two lists, a JSONObject, a String and five MutableStates, and forwards them to
 * bulkScreenContent.
 */
class BulkScreenContent : Function1<Any?, Any?> {
    @JvmField val networks: List<*>
    @JvmField val bootstrap: JSONObject
    @JvmField val summary: String
    @JvmField val batches: List<*>
    @JvmField val rowsState: MutableState<*>
    @JvmField val platformIdState: MutableState<*>
    @JvmField val pinState: MutableState<*>
    @JvmField val showPinState: MutableState<*>
    @JvmField val problemState: MutableState<*>

    /**
     * The five MutableStates fill rowsState through problemState in parameter order. The compiler
     * cannot detect swapped positions.
     */
    constructor(networks: List<*>, bootstrap: JSONObject, summary: String, batches: List<*>, rowsState: MutableState<*>, platformIdState: MutableState<*>, pinState: MutableState<*>, showPinState: MutableState<*>, problemState: MutableState<*>) {
        this.networks = networks
        this.bootstrap = bootstrap
        this.summary = summary
        this.batches = batches
        this.rowsState = rowsState
        this.platformIdState = platformIdState
        this.pinState = pinState
        this.showPinState = showPinState
        this.problemState = problemState
    }

    /**
     * Order is networks through problemState, then the scope. The cast throws on any other type.
     */
    override fun invoke(scope: Any?): Any? {
        return bulkScreenContent(networks, bootstrap, summary, batches, rowsState, platformIdState, pinState, showPinState, problemState, scope as LazyListScope)
    }
}
