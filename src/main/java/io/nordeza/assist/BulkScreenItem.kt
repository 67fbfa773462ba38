/*
 * Renders the entry at index i of a JSON list as a bordered card whose body comes from
 * BulkScreenDetails.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.json.JSONObject

@Composable
internal fun BulkScreenItem(items: List<JSONObject>, i: Int) {
    // Indexing throws if i lies outside the list.
    val item = items[i]
    Card(shape = RayonBloc, colors = CardDefaults.cardColors(containerColor = Paper), border = BorderStroke(1.dp, Line)) {
        BulkScreenDetails(item)
    }
}
