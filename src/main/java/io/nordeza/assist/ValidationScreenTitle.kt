/*
 * Draws the screen heading: "Paiements sans commande" when urgentScreen is true, otherwise
 * "Transactions à traiter", in large black type with slightly tightened spacing.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.ValidationScreenTitle(urgentScreen: Boolean) {
    Text(
        if (urgentScreen) "Paiements sans commande" else "Transactions à traiter",
        color = Ink,
        fontSize = 21.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = (-.3).sp,
        lineHeight = 24.sp
    )
}
