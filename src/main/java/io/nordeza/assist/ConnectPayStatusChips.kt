/*
 * Shows two side-by-side chips that switch the ConnectPay history between paid and rejected
 * entries. The active tab is read from state.connectPayTab, each chip's label is built from the
 * shared stats object, and a tap sends that chip's tab key to the view model.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import org.json.JSONObject

/** Onglets "Payé" / "Rejeté" de l'historique ConnectPay : l'onglet actif
 *  prend le fond et la bordure de son état, l'autre reste neutre. */
class ConnectPayStatusChips(
    private val vm: AssistViewModel,
    private val state: AssistUiState,
    private val stats: JSONObject,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The chips are 8 dp apart and aligned to the top, so labels of different heights share a
        // top edge.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // remember keyed on vm keeps the same click lambda across recompositions until the
            // view model changes. The colour checks compare against the literal "paid", which must
            // match the key passed to setConnectPayTab.
            AssistChip(
                onClick = remember(vm) { { vm.setConnectPayTab("paid") } },
                label = { ConnectPayPaidLabel(stats) },
                colors = AssistChipDefaults.assistChipColors(
                    containerColor = if (state.connectPayTab == "paid") SuccessSoft else Paper,
                ),
                border = BorderStroke(
                    1.dp,
                    if (state.connectPayTab == "paid") Success else Line,
                ),
            )
            // This chip mirrors the paid chip, using the "rejected" key and the danger colours.
            // Any other tab value leaves both chips neutral.
            AssistChip(
                onClick = remember(vm) { { vm.setConnectPayTab("rejected") } },
                label = { ConnectPayRejectedLabel(stats) },
                colors = AssistChipDefaults.assistChipColors(
                    containerColor = if (state.connectPayTab == "rejected") DangerSoft else Paper,
                ),
                border = BorderStroke(
                    1.dp,
                    if (state.connectPayTab == "rejected") Danger else Line,
                ),
            )
        }
    }
}
