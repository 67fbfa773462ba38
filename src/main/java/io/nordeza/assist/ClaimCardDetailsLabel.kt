/*
 * Picks the text of a details toggle from a shared expanded flag.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.ClaimCardDetailsLabel(expanded: MutableState<Boolean>) {
    // Reading expanded.value here makes the label recompose whenever the flag changes.
    Text(if (expanded.value) "Masquer les détails" else "Détails et journal des contrôles")
}
