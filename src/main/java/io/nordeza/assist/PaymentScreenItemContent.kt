/*
 * Draws one selectable payment-network card in a lazy list from the entry at a given index, which
 * it reads as a JSONObject. The card is selected when the value paymentScreenNetwork reads from
 * the shared networkDelegate equals the entry's "code". Selection sets the card's fill, its border
 * width and colour, and a check icon. A click runs the action that networkSelectAction builds from
 * the entry and the same networkDelegate.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

internal class PaymentScreenItemContent(
    private val items: List<Any?>,
    private val networkDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ): Unit {
        // The cast throws if an entry is not a JSONObject, so every entry in items must be one.
        val item: JSONObject = items[index] as JSONObject
        // This flag drives the fill, the border and the check icon below.
        val selected: Boolean = paymentScreenNetwork(networkDelegate) == item.text("code")
        // Keyed on item, so the click action is rebuilt only for a different entry object; a
        // change in networkDelegate alone keeps the one already built.
        val networkSelectActionResult = remember(item) { networkSelectAction(item, networkDelegate) }
        // The fixed 132.dp width keeps every card the same width whatever its label length.
        Card(
            modifier =
                Modifier
                    .width(132.dp)
                    .clickable(
                        onClick = networkSelectActionResult,
                    ),
            shape = RayonCarte,
            colors = CardDefaults.cardColors(containerColor = if (selected) OrangeSoft else Paper),
            border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) Orange else Line),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(13.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                NetworkLogo(
                    code = item.text("code"),
                    icon = item.text("icon"),
                    modifier = Modifier.size(42.dp),
                )
                Spacer(Modifier.height(5.dp))
                Text(
                    text = item.text("label"),
                    color = Ink,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Black,
                )
                // Kept to one line with an ellipsis, so a long country label cannot make the card
                // taller.
                Text(
                    text = item.text("countryLabel"),
                    color = Muted,
                    fontSize = 9.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Unselected cards leave the icon out entirely, so their content is shorter by the
                // icon's height.
                if (selected) Icon(imageVector = Icons.Default.CheckCircle, contentDescription = "Sélectionné", modifier = Modifier.size(18.dp).padding(top = 3.dp), tint = Success)
            }
        }
    }
}
