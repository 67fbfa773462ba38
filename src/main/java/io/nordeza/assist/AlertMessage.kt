/*
 * Renders one alert object as a bold, full-width line of text inside a column, coloured by its
 * level.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

@Composable
fun ColumnScope.AlertMessage(alert: JSONObject) {
    Text(
        text = alert.text("message"),
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        color = if (alert.text("niveau") == "critique") Danger else Warning,
        fontSize = 12.sp, fontWeight = FontWeight.Bold
    )
}
