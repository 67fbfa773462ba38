/*
 * Draws one Connect Pay history entry as a card: the JSON entry at the list index supplies status,
 * platform and proof, the status picks the border tint, and ConnectPayCardContent draws the body
 * with the shared state, proof selection and view model.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import org.json.JSONObject

internal class ConnectPayHistoryItemContent(
    private val items: List<Any?>,
    private val state: AssistUiState,
    private val selectedProofJobIdState: MutableState<String>,
    private val vm: AssistViewModel,
) {
@Composable
operator fun invoke(scope: LazyItemScope, index: Int) {
    val item: JSONObject = items[index] as JSONObject
    // Absent platform or proof objects fall back to empty JSON, so the card body always gets
    // non-null objects.
    val platform: JSONObject = item.objectOrNull(name = "platform")?:JSONObject()
    val proof: JSONObject = item.objectOrNull(name = "proof")?:JSONObject()
    val status: String = item.text("status").lowercase()
    // Status is lowercased first, so "PAID" also counts; any other value gets the Danger-tinted
    // border.
    val isReceived: Boolean = setOf("paid", "confirmed", "confirming").contains(element = status)
    Card(shape = RayonBloc, colors = CardDefaults.cardColors(containerColor = Paper), border = BorderStroke(1.dp, color = if (isReceived) Success.copy(alpha = 0.25f) else Danger.copy(alpha = 0.25f))) {
      ConnectPayCardContent(item = item, state = state, platform = platform, proof = proof, selectedProofJobIdState = selectedProofJobIdState, vm = vm, isReceived = isReceived)
    }
}
}
