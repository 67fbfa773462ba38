/*
 * Renders a labelled dropdown picker: an outlined button shows the text of the option whose key
 * matches value, and a menu lists every option with a check beside the chosen key. Whether the
 * menu is open is held in local remembered state. Picking an item closes the menu and reports its
 * key through onChange. The caller owns the selection, so the button text and check change only
 * when the caller passes the new value back in.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

@Composable
private fun SelectMenuCheckIcon(value: String, selected: String) {
    // The check appears only on the item whose key equals the chosen key; every other item's
    // trailing slot stays empty.
    if (value == selected) Icon(
        Icons.Default.CheckCircle,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = Success
    )
}

/** A field that shows the chosen option and opens the list of options; value is the chosen key. */
@Composable
fun SelectMenu(label: String, value: String, options: List<Pair<String, String>>, onChange: (String) -> Unit) {
    // The open flag is local to this composable, so the caller never sees or controls whether the
    // menu is showing.
    var open by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { open = true }, modifier = Modifier.fillMaxWidth(), shape = RayonBloc) {
            Text("$label : ", color = Muted, fontSize = 12.sp)
            // The first pair whose key equals value supplies the text, so with duplicate keys the
            // earlier text wins; an unknown or blank key falls back to "Choisir".
            Text(options.firstOrNull { it.first == value }?.second ?: "Choisir", Modifier.weight(1f), color = Ink, fontWeight = FontWeight.Bold, maxLines = 1)
            Icon(Icons.Default.ExpandMore, null, tint = Orange)
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // Each item first closes the menu and then hands its key to onChange; value itself is
            // not changed here.
            options.forEach { (key, text) ->
                DropdownMenuItem(
                    text = { Text(text) },
                    trailingIcon = { SelectMenuCheckIcon(key, value) },
                    onClick = {
                        open = false
                        onChange(key)
                    },
                )
            }
        }
    }
}
