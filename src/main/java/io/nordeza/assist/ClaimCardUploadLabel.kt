/*
 * Draws an upload icon beside text that offers to add a capture, or to replace it once proofReady
 * is true.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.ClaimCardUploadLabel(proofReady: Boolean) {
    Icon(Icons.Default.UploadFile, null)
    // The leading space separates the text from the icon.
    Text(if (proofReady) " Remplacer ma capture" else " Ajouter ma capture")
}
