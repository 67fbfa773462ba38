package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Cached composable lambda singletons shared by the composables of MainActivity.
@Suppress("UNCHECKED_CAST", "ObjectPropertyName")
object `ComposableSingletons$MainActivityKt` {
    /**
     * Each entry is built once, when this object is first accessed, and then reused. Entries with
     * no receiver suit plain composable slots, such as a text field's label and placeholder.
     */
    internal val lambda_54: @Composable () -> Unit = { Text("Rechercher un SMS") }
    internal val lambda_55: @Composable () -> Unit = { Text("Numéro, montant, référence…") }

    /**
     * RowScope entries take the container's RowScope as their first argument, so their bodies can
     * use row-only modifiers such as weight. They fit only content slots whose receiver is
     * RowScope.
     */
    internal val lambda_57: @Composable RowScope.() -> Unit = { Text("Afficher les messages suivants") }
}
