package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class ManagementConnectionsItemContent(
    private val items: List<Any?>,
) {
    @Composable
    operator fun invoke(
        p1: LazyItemScope,
        p2: Int,
    ) {
        // p2 is the row index; an element that is not a JSONObject throws ClassCastException here.
        val connection = items[p2] as JSONObject
        // Only an exact "critique" level picks the danger background; any other or absent niveau
        // gets the warning one.
        val critical = text(connection, "niveau") == "critique"
        Card(
            shape = RayonBloc,
            colors = CardDefaults.cardColors(containerColor = if (critical) DangerSoft else WarningSoft),
        ) {
            AlertMessage(connection)
        }
    }
}
