/*
 * Stacks up to four ShortcutRow calls in a column spaced 9 dp apart. Each row pairs two
 * AssistScreen targets with their labels and passes vm along. Only the first row depends on a
 * permission, and the pending counts feed the labels.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import org.json.JSONObject

@Composable
internal fun LazyItemScope.ShortcutsColumn(
    permissions: JSONObject,
    pendingWithdrawals: Int,
    vm: AssistViewModel,
    pendingDeposits: Int,
    pendingUrgent: Int,
    pendingClaims: Int,
) {
    Column(verticalArrangement = Arrangement.spacedBy(9.dp), horizontalAlignment = Alignment.Start) {
        // The payment row appears only when canMakePayments is true. optBoolean yields false when
        // the key is absent, which hides the row.
        if (permissions.optBoolean("canMakePayments")) ShortcutRow(
            AssistScreen.PAY,
            "Paiement Mobile Money",
            AssistScreen.WITHDRAWALS,
            "$pendingWithdrawals retrait${if (pendingWithdrawals > 1) "s" else ""} à payer",
            vm,
        )
        // Plural suffixes are added only when a count is above one, so 0 and 1 stay singular:
        // pendingUrgent 1 gives "1 paiement", and 2 gives "2 paiements".
        ShortcutRow(
            AssistScreen.MANAGEMENT_DEPOSITS,
            "$pendingDeposits demande${if (pendingDeposits > 1) "s" else ""} Management",
            AssistScreen.URGENT,
            "$pendingUrgent paiement${if (pendingUrgent > 1) "s" else ""} sans commande",
            vm,
        )
        ShortcutRow(
            AssistScreen.MESSAGES,
            "SMS et notifications",
            AssistScreen.CLAIMS,
            "$pendingClaims réclamation${if (pendingClaims > 1) "s" else ""}",
            vm,
        )
        // This row always shows and uses fixed labels with no counts.
        ShortcutRow(AssistScreen.HISTORY, "Transactions confirmées", AssistScreen.ACCOUNT, "Mon compte assistant", vm)
    }
}
