/*
 * A full-width, 48dp outlined button that calls showMoreManagementDeposits when clicked. Its
 * content comes from ManagementDepositsShowMoreLabel, which is built from shown and visible on
 * each composition.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.json.JSONObject

internal class ManagementDepositsShowMoreButton(
    private val vm: AssistViewModel,
    private val shown: List<JSONObject>,
    private val visible: List<JSONObject>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        OutlinedButton(vm::showMoreManagementDeposits, Modifier.fillMaxWidth().height(48.dp), content = { ManagementDepositsShowMoreLabel(shown, visible)(this) })
    }
}
