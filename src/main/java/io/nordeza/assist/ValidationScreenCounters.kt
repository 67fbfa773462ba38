/*
 * Passes the management summary and the sizes of four JSON lists to BarreDeCompteurs, so only the
 * list counts matter here, not their contents.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

@Composable
fun LazyItemScope.ValidationScreenCounters(state: AssistUiState, prets: List<JSONObject>, comparer: List<JSONObject>, attente: List<JSONObject>, verification: List<JSONObject>) {
    BarreDeCompteurs(state.managementSummary, prets.size, comparer.size, attente.size, verification.size)
}
