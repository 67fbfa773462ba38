/*
 * Builds the filter header for the validation screen as one column inside a lazy list item. An
 * optional row of source chips comes first, hidden when urgentScreen is true. Below it is either a
 * fixed notice, when withoutRequest is true, or a row of status chips. Every status chip except
 * the first calls vm.setValidationStatus with a status string. That same string, compared with
 * state.status, decides whether the chip shows as selected.
 */
package io.nordeza.assist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.ValidationScreenColumn(urgentScreen: Boolean, state: AssistUiState, vm: AssistViewModel, withoutRequest: Boolean, reviewing: Boolean) {
    Column(verticalArrangement = Arrangement.spacedBy(3.dp), horizontalAlignment = Alignment.Start) {
        // The whole source chip row is skipped on the urgent screen, so only the notice or the
        // status chips are rendered there.
        if (!urgentScreen) LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            item { ValidationScreenAllChip(state,vm) }
            item { ValidationScreenSmsChip(state,vm) }
            item { ValidationScreenNotificationChip(state,vm) }
            item { ValidationScreenWithoutRequestChip(withoutRequest,vm) }
        }
        // When withoutRequest is true, this notice replaces the status chips entirely, so no
        // status filter can be chosen in that mode.
        if (withoutRequest) Text("Paiements Management reçus sans demande correspondante. Ils restent protégés ici jusqu’à une correspondance exacte, et apparaissent aussi dans la liste de travail. 1WIN n’est pas concerné.", Modifier.fillMaxWidth().background(Color(0xFFFFFAF0),RoundedCornerShape(9.dp)).padding(horizontal = 8.dp, vertical = 5.dp), Color(0xFF846D3D), 9.sp, lineHeight = 12.sp)
        else LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            item { ValidationScreenPendingChip(state,vm) }
            item {
                // Selection here comes from the reviewing parameter, not from state.status, so the
                // caller decides when this chip looks active.
                CompactFilterChip(
                    "Vérification",
                    reviewing
                ) { vm.setValidationStatus("reviewing") }
            }
            item {
                // For example, with state.status equal to "overdue" only this chip is highlighted
                // among the three below; tapping "Traités" sets "handled" and moves the highlight
                // there.
                CompactFilterChip(
                    "Non traités",
                    state.status == "overdue"
                ) { vm.setValidationStatus("overdue") }
            }
            item {
                CompactFilterChip(
                    "Traités",
                    state.status == "handled"
                ) { vm.setValidationStatus("handled") }
            }
            item {
                CompactFilterChip(
                    "Tous",
                    state.status == "all"
                ) { vm.setValidationStatus("all") }
            }
        }
    }
}
