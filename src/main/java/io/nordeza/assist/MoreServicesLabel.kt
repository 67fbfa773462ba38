/*
 * Lays out the toggle button's row content: a menu icon, a 10 dp gap, a label that grows to fill
 * the remaining width, and a trailing chevron. The label only reads the shared state and never
 * writes it, so toggling stays with the button's click handler.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.MoreServicesLabel(moreServicesOpen: MutableState<Boolean>) {
    Icon(Icons.Default.Menu, null, Modifier.size(21.dp))
    Spacer(Modifier.width(10.dp))
    // The text shows the hide wording while the state is true and the plain wording while it is
    // false. weight(1f) takes all leftover width, which pushes the chevron to the row's end.
    Text(
        if (moreServicesOpen.value) "Masquer les autres services" else "Autres services",
        Modifier.weight(1f),
        fontSize = 14.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.Start,
    )
    Icon(Icons.Default.ChevronRight, null, Modifier.size(21.dp))
}
