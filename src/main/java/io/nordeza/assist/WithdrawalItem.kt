/*
 * Renders one withdrawal row of a lazy list: it takes the JSONObject at the index, reads its
 * progress and proof status from the UI state, and gives WithdrawalCard action objects bound to
 * the view model, item, picker and context.
 */
package io.nordeza.assist

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import org.json.JSONObject

internal class WithdrawalItem(
    val items: List<JSONObject>,
    val state: AssistUiState,
    val picker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    val vm: AssistViewModel,
    val context: Context,
    val proofFor: MutableState<JSONObject?>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val progress = state.rowProgress[item.text("id")] ?: RowProgress.IDLE
        // A proof counts as present if the state holds one under this id or the JSON flag is true;
        // optBoolean yields false when it is absent.
        val hasProof = state.proofs.containsKey(item.text("id")) || item.optBoolean("proofAvailable")
        // Each action is remembered with its inputs as keys, so it is rebuilt only when one of
        // them changes.
        WithdrawalCard(
            item, progress, hasProof, remember(item, picker) { OpenWithdrawalProofPicker(item, picker, proofFor) },
            remember(vm, item) { RejectWithdrawal(vm, item) }, remember(vm, item) { ConfirmWithdrawal(vm, item) },
            remember(vm, item, context) { WithdrawalAppChosen(vm, item, context) }, remember(vm, item) { ApproveWithdrawalRetry(vm, item) },
            remember(vm, item) { RetryWithdrawal(vm, item) },
        )
    }
}
