/*
 * Renders one editable card for a single row of a bulk send, backed by a shared MutableState
 * holding the whole list of BulkLine rows. The row is read by index on each composition, so the
 * index must be valid for the current list. Each field edit copies that row with one field changed
 * and assigns the result of updated back to the state, which recomposes every card that reads it.
 * Network choices come from the JSON objects passed in.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import org.json.JSONObject

// Carte d'une ligne de l'envoi groupé : numéro, montant, réseau et note.
internal class BulkItemContent(
    private val rowsState: MutableState<List<BulkLine>>,
    private val networks: List<JSONObject>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // This snapshot is what every edit lambda below copies, so each change keeps the row's
        // other fields as they were at this composition.
        val line = rowsState.value[index]

        Card(
            shape = RayonCarte,
            colors = CardDefaults.cardColors(containerColor = Paper),
            border = BorderStroke(1.dp, Line),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The label is one-based, so index 0 is shown as "Ligne 1".
                    Text(
                        text = "Ligne ${index + 1}",
                        modifier = Modifier.weight(1f),
                        color = Ink,
                        fontWeight = FontWeight.Black,
                    )
                    IconButton(
                        onClick = {
                            // La dernière ligne restante ne peut pas être supprimée.
                            if (rowsState.value.size > 1) {
                                // Removal works on a mutable copy, and the copy is then assigned
                                // back as the new list. Later rows shift down by one: removing
                                // index 1 of three rows moves the old third row to index 1.
                                val next = rowsState.value.toMutableList()
                                next.removeAt(index)
                                rowsState.value = next
                            }
                        },
                    ) { RemoveLineIcon() }
                }
                // The phone is stored exactly as typed. The phone keyboard type only suggests a
                // keypad and does not filter characters.
                OutlinedTextField(
                    value = line.phone,
                    onValueChange = { rowsState.value = rowsState.value.updated(index, line.copy(phone = it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { BeneficiaryPhoneLabel() },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                )
                // Every non-digit character is dropped before storing. Typing "1 500,5" stores
                // "15005", so no separator, sign or decimal part survives.
                OutlinedTextField(
                    value = line.amount,
                    onValueChange = {
                        val filtered = it.filter { ch -> ch.isDigit() }
                        rowsState.value = rowsState.value.updated(index, line.copy(amount = filtered))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { BulkAmountLabel() },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
                // Each network's "code" becomes the stored value, and line.network holds that
                // code. The visible text joins icon, label and country label.
                SelectMenu(
                    "Réseau",
                    line.network,
                    networks.map { it.text("code") to "${it.text("icon")} ${it.text("label")} · ${it.text("countryLabel")}" },
                    { rowsState.value = rowsState.value.updated(index, line.copy(network = it)) },
                )
                // The note is cut to its first 60 characters. Longer pasted text is truncated
                // rather than rejected.
                OutlinedTextField(
                    value = line.note,
                    onValueChange = { rowsState.value = rowsState.value.updated(index, line.copy(note = it.take(60))) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { BulkNoteLabel() },
                    singleLine = true,
                )
            }
        }

    }
}
