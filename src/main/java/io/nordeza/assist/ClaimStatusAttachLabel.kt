/*
 * Button text that switches from attaching a proof document to replacing it once proofReady is
 * true.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.ClaimStatusAttachLabel(proofReady: Boolean) {
    Text(if (proofReady) "Remplacer le justificatif" else "Joindre le justificatif")
}
