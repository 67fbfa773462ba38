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
@Suppress("UNCHECKED_CAST", "ObjectPropertyName")
object `ComposableSingletons$MainActivityKt` {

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
     * suppressed and why ObjectPropertyName is suppressed for the dollar-sign name. The Int
     * parameter is Compose's change bitmask, not a value coming from the UI.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1350912090, false, `ComposableSingletons$MainActivityKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * Function2 entries have no receiver scope. They suit plain composable slots that take only
     * the Composer and the change bitmask.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(746105301, false, `ComposableSingletons$MainActivityKt$72`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-273310097, false, `ComposableSingletons$MainActivityKt$83`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-620773411, false, `ComposableSingletons$MainActivityKt$105`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-176950049, false, `ComposableSingletons$MainActivityKt$116`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1498192058, false, `ComposableSingletons$MainActivityKt$127`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_9: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-185703480, false, `ComposableSingletons$MainActivityKt$138`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_19: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1435230352, false, `ComposableSingletons$MainActivityKt$60`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_21: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1513987324, false, `ComposableSingletons$MainActivityKt$63`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_22: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-511666230, false, `ComposableSingletons$MainActivityKt$64`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_27: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-608770453, false, `ComposableSingletons$MainActivityKt$69`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * Renaming a property leaves the composition unaffected, because group identity comes from the
     * key, not from the property name.
     */
    internal val lambda_30: Function2<Composer, Int, Unit> =
        composableLambdaInstance(155646456, false, `ComposableSingletons$MainActivityKt$73`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_32: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-581160439, false, `ComposableSingletons$MainActivityKt$75`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_33: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1154308274, false, `ComposableSingletons$MainActivityKt$76`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_34: Function2<Composer, Int, Unit> =
        composableLambdaInstance(234530321, false, `ComposableSingletons$MainActivityKt$77`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_35: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1178924041, false, `ComposableSingletons$MainActivityKt$78`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_38: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1018292167, false, `ComposableSingletons$MainActivityKt$81`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_54: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1598272760, false, `ComposableSingletons$MainActivityKt$99`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_55: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1039586279, false, `ComposableSingletons$MainActivityKt$100`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * RowScope entries take the container's RowScope as their first argument, so their bodies can
     * use row-only modifiers such as weight. They fit only content slots whose receiver is
     * RowScope.
     */
    internal val lambda_57: @Composable RowScope.() -> Unit = { Text("Afficher les messages suivants") }
}

internal object `ComposableSingletons$MainActivityKt$1` {
    val INSTANCE: @Composable () -> Unit = { Text("Code PIN") }
}

internal object `ComposableSingletons$MainActivityKt$72` {
    val INSTANCE: @Composable () -> Unit = { Text("Identifiant ou e-mail") }
}

internal object `ComposableSingletons$MainActivityKt$83` {
    val INSTANCE: @Composable () -> Unit = { Text("Mot de passe") }
}

internal object `ComposableSingletons$MainActivityKt$105` {
    val INSTANCE: @Composable () -> Unit = { Text("Montant réellement reçu (F)") }
}

internal object `ComposableSingletons$MainActivityKt$116` {
    val INSTANCE: @Composable () -> Unit = { Text("Numéro du client") }
}

internal object `ComposableSingletons$MainActivityKt$127` {
    val INSTANCE: @Composable () -> Unit = { Text("Montant (F)") }
}

internal object `ComposableSingletons$MainActivityKt$138` {
    val INSTANCE: @Composable () -> Unit = { Text("Commentaire") }
}

internal object `ComposableSingletons$MainActivityKt$60` {
    val INSTANCE: @Composable () -> Unit = { Text("Rechercher") }
}

internal object `ComposableSingletons$MainActivityKt$63` {
    val INSTANCE: @Composable () -> Unit = { Text("Téléphone, N° de demande ou identifiant") }
}

internal object `ComposableSingletons$MainActivityKt$64` {
    val INSTANCE: @Composable () -> Unit = { Text("Téléphone, transaction ou référence") }
}

internal object `ComposableSingletons$MainActivityKt$69` {
    val INSTANCE: @Composable () -> Unit = { Text("Motif") }
}

internal object `ComposableSingletons$MainActivityKt$73` {
    val INSTANCE: @Composable () -> Unit = { Text("Confirmer le paiement") }
}

internal object `ComposableSingletons$MainActivityKt$75` {
    val INSTANCE: @Composable () -> Unit = { Text("Rejeter le retrait") }
}

internal object `ComposableSingletons$MainActivityKt$76` {
    val INSTANCE: @Composable () -> Unit = { Text("Synchro manuelle opérateur") }
}

internal object `ComposableSingletons$MainActivityKt$77` {
    val INSTANCE: @Composable () -> Unit = { Text("Se déconnecter ?") }
}

internal object `ComposableSingletons$MainActivityKt$78` {
    val INSTANCE: @Composable () -> Unit = { Text("Les notifications de paiement s’arrêtent jusqu’à la prochaine connexion.") }
}

internal object `ComposableSingletons$MainActivityKt$81` {
    val INSTANCE: @Composable () -> Unit = { Icon(Icons.Default.Menu, "Menu") }
}

internal object `ComposableSingletons$MainActivityKt$99` {
    val INSTANCE: @Composable () -> Unit = { Text("Rechercher un SMS") }
}

internal object `ComposableSingletons$MainActivityKt$100` {
    val INSTANCE: @Composable () -> Unit = { Text("Numéro, montant, référence…") }
}
