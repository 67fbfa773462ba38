/*
 * Renders one withdrawal row of a lazy list: the item at the index becomes a card whose progress
 * and proof status are looked up in the shared UI state by the item's "id", with remembered
 * callbacks bound to the view model.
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

internal class WithdrawalItemContent(
    private val items: List<JSONObject>,
    private val state: AssistUiState,
    private val picker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val vm: AssistViewModel,
    private val context: Context,
    private val proofFor: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        // Progress falls back to IDLE for rows without an entry; a proof counts if picked locally
        // or flagged by the item. Picking stores the row id in proofFor before launching, for
        // images and PDFs only.
        WithdrawalCard(
            item = item,
            progress = state.rowProgress[item.text("id")] ?: RowProgress.IDLE,
            hasProof = state.proofs.containsKey(item.text("id")) ||
                item.optBoolean("proofAvailable"),
            onPickProof = remember(item, picker) { { proofFor.value = item.text("id"); picker.launch(arrayOf("image/*", "application/pdf")) } },
            onReject = remember(vm, item) { RejectWithdrawalAlt(vm, item) },
            onConfirm = remember(vm, item) { ConfirmWithdrawalAlt(vm, item) },
            onPay = remember(vm, item, context) { ClaimWithdrawal(vm, item, context) },
            onApproveRetry = remember(vm, item) { ApproveWithdrawalRetry(vm, item) },
            onRetry = remember(vm, item) { RetryWithdrawal(vm, item) },
        )
    }
}
