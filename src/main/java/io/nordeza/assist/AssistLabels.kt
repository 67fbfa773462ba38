package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambda singletons shared by the composables of MainActivity.
@Suppress("UNCHECKED_CAST")
object AssistLabels {

    /**
     * Each entry is built once, when this object is first accessed, and then reused, so every use
     * shares one instance instead of allocating a new lambda on each recomposition. The first
     * argument is the group key. It must differ from every other key in this object and must not
     * change between edits. Compose identifies the lambda's group by this key, so a changed key
     * makes the runtime treat the content as new and discard state remembered inside it. The false
     * argument turns off tracking, so the runtime records no recompose scopes for later
     * invalidation. That is enough here because a singleton's block is never replaced. The cast
     * only narrows the returned ComposableLambda to the function arity the slot expects. Type
     * arguments are erased at runtime and cannot be checked, which is why UNCHECKED_CAST is
     * suppressed. The Int parameter is Compose's change bitmask, not a value coming from the UI.
     */
    internal val pinLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1350912090, false, PinLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * Function2 entries have no receiver scope. They suit plain composable slots that take only
     * the Composer and the change bitmask.
     */
    internal val identifierLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(746105301, false, IdentifierLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val passwordLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-273310097, false, PasswordLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val receivedAmountLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-620773411, false, ReceivedAmountLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val clientPhoneLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-176950049, false, ClientPhoneLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val paymentAmountLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1498192058, false, PaymentAmountLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val commentLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-185703480, false, CommentLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val searchLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1435230352, false, SearchLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val depositSearchLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1513987324, false, DepositSearchLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val claimSearchLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-511666230, false, ClaimSearchLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val reasonLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-608770453, false, ReasonLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * Renaming a property leaves the composition unaffected, because group identity comes from the
     * key, not from the property name.
     */
    internal val confirmPaymentTitle: Function2<Composer, Int, Unit> =
        composableLambdaInstance(155646456, false, ConfirmPaymentTitleContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val rejectWithdrawalTitle: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-581160439, false, RejectWithdrawalTitleContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val operatorSyncTitle: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1154308274, false, OperatorSyncTitleContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val logoutTitle: Function2<Composer, Int, Unit> =
        composableLambdaInstance(234530321, false, LogoutTitleContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val logoutText: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1178924041, false, LogoutTextContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val menuIcon: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1018292167, false, MenuIconContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val smsSearchLabel: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1598272760, false, SmsSearchLabelContent.INSTANCE) as Function2<Composer, Int, Unit>

    internal val smsSearchPlaceholder: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1039586279, false, SmsSearchPlaceholderContent.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * RowScope entries take the container's RowScope as their first argument, so their bodies can
     * use row-only modifiers such as weight. They fit only content slots whose receiver is
     * RowScope.
     */
    internal val loadMoreMessagesLabel: @Composable RowScope.() -> Unit = { Text("Afficher les messages suivants") }
}

internal object PinLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Code PIN") }
}

internal object IdentifierLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Identifiant ou e-mail") }
}

internal object PasswordLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Mot de passe") }
}

internal object ReceivedAmountLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Montant réellement reçu (F)") }
}

internal object ClientPhoneLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Numéro du client") }
}

internal object PaymentAmountLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Montant (F)") }
}

internal object CommentLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Commentaire") }
}

internal object SearchLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Rechercher") }
}

internal object DepositSearchLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Téléphone, N° de demande ou identifiant") }
}

internal object ClaimSearchLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Téléphone, transaction ou référence") }
}

internal object ReasonLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Motif") }
}

internal object ConfirmPaymentTitleContent {
    val INSTANCE: @Composable () -> Unit = { Text("Confirmer le paiement") }
}

internal object RejectWithdrawalTitleContent {
    val INSTANCE: @Composable () -> Unit = { Text("Rejeter le retrait") }
}

internal object OperatorSyncTitleContent {
    val INSTANCE: @Composable () -> Unit = { Text("Synchro manuelle opérateur") }
}

internal object LogoutTitleContent {
    val INSTANCE: @Composable () -> Unit = { Text("Se déconnecter ?") }
}

internal object LogoutTextContent {
    val INSTANCE: @Composable () -> Unit = { Text("Les notifications de paiement s’arrêtent jusqu’à la prochaine connexion.") }
}

internal object MenuIconContent {
    val INSTANCE: @Composable () -> Unit = { Icon(Icons.Default.Menu, "Menu") }
}

internal object SmsSearchLabelContent {
    val INSTANCE: @Composable () -> Unit = { Text("Rechercher un SMS") }
}

internal object SmsSearchPlaceholderContent {
    val INSTANCE: @Composable () -> Unit = { Text("Numéro, montant, référence…") }
}
