/*
 * Renders one alert from a list as a lazy-list card. The entry at the given index is read as a
 * JSON object, and its "niveau" field picks the card's background tint.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class ManagementConnectionAlertItem(
    private val items: List<Any?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An element that is not a JSONObject throws ClassCastException here.
        val alert = items[index] as JSONObject
        // Only the exact text "critique" gives the danger tint, and any other value falls back to
        // the warning tint.
        val critical = alert.text("niveau") == "critique"
        Card(
            shape = RayonBloc,
            colors = CardDefaults.cardColors(containerColor = if (critical) DangerSoft else WarningSoft),
        ) {
            AlertMessage(alert)
        }
    }
}
