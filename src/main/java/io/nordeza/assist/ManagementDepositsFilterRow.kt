/*
 * Draws the filter bar above the deposit list. Two chips switch the free-only flag through
 * AssistViewModel.setManagementDepositFreeOnly, and a right-aligned label shows the filtered
 * count. The chip labels count the free list passed in and all of state.managementDeposits. The
 * selected chip follows state.managementDepositFreeOnly, so it changes only once that state
 * updates.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

internal class ManagementDepositsFilterRow(
    private val free: List<JSONObject>,
    private val state: AssistUiState,
    private val vm: AssistViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            // The click lambda is remembered per AssistViewModel instance, so recomposition reuses
            // the same callback.
            CompactFilterChip("À traiter · ${free.size}", state.managementDepositFreeOnly, remember(vm) { { vm.setManagementDepositFreeOnly(true) } })
            CompactFilterChip("Toutes · ${state.managementDeposits.size}", !state.managementDepositFreeOnly, remember(vm) { { vm.setManagementDepositFreeOnly(false) } })
            // The weighted spacer takes the leftover width, which pushes the count label to the
            // right edge.
            Spacer(Modifier.weight(1f))
            // The plural "s" appears only above 1: 0 and 1 give "résultat", and 2 gives
            // "résultats".
            Text("${state.managementDepositFiltered} résultat${if (state.managementDepositFiltered > 1) "s" else ""}", color = Blue, fontSize = 9.sp, fontWeight = FontWeight.Black)
        }
    }
}
