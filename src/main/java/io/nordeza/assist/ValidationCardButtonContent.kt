package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
private fun RowScope.ValidationCardButtonContent(progress: RowProgress) {
    when (progress) {
        RowProgress.WORKING -> {
            // 17.dp matches the IDLE icon size, so the button keeps the same content height while
            // working.
            CircularProgressIndicator(
                modifier = Modifier.size(17.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
            Spacer(Modifier.width(7.dp))
            Text("Validation…")
        }

        RowProgress.SUCCESS -> {
            // contentDescription is null because the text beside it carries the meaning.
            Icon(Icons.Default.CheckCircle, null)
            // The leading space stands in for a Spacer between the icon and the text.
            Text(" Effectué correctement")
        }

        RowProgress.ERROR -> {
            // ERROR shows text only, with no icon.
            Text("Réessayer")
        }

        RowProgress.IDLE -> {
            Icon(
                Icons.Default.Verified,
                contentDescription = null,
                modifier = Modifier.size(17.dp)
            )
            Spacer(Modifier.width(5.dp))
            Text("Valider", fontWeight = FontWeight.Black)
        }
    }
}
