/*
 * Draws a full-width outlined button whose click flips the shared boolean state. Its content is
 * MoreServicesLabel, which reads that same state, so the label text follows each toggle.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.MoreServicesButton(moreServicesOpen: MutableState<Boolean>) {
    // Each click negates the current value, so the state alternates between open and closed. The
    // caller owns the MutableState and decides what else reacts to it.
    OutlinedButton(
        onClick = { moreServicesOpen.value = !moreServicesOpen.value },
        modifier = Modifier.fillMaxWidth().height(58.dp),
        shape = RayonCarte,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = OrangeSoft, contentColor = Orange),
        border = BorderStroke(1.dp, Orange.copy(.45f)),
    ) { MoreServicesLabel(moreServicesOpen) }
}
