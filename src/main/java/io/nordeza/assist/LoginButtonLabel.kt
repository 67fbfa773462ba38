/*
 * Builds a login button's row content: an optional spinner, a fixed gap and a status text picked
 * by the working flag.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.LoginButtonLabel(loginWorking: Boolean, asksForCode: Boolean) {
    // The spinner appears only when working and no code is asked; working with asksForCode true
    // keeps the progress text without it.
    if (loginWorking && !asksForCode) {
        CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
    }
    Spacer(Modifier.width(7.dp))
    Text(if (loginWorking) "Connexion en cours…" else "Se connecter", fontWeight = FontWeight.Black)
}
