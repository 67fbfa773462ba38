package io.nordeza.assist

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun SelectMenuCheckIcon(value: String, selected: String) {
    // Draws nothing unless value exactly equals selected, so unselected rows reserve no space for
    // the icon.
    if (value == selected) Icon(
        Icons.Default.CheckCircle,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = Success
    )
}
