/*
 * Shows the ConnectPay history filter controls: a query field and two select menus. Each control
 * reads its current value from AssistUiState and sends every change to AssistViewModel rather than
 * keeping its own state.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.json.JSONObject

/** Champ de recherche puis sélecteurs de plateforme et de réseau de
 *  l'historique ConnectPay. La valeur vide de chaque sélecteur signifie
 *  "toutes". */
class ConnectPayFilters(
    private val state: AssistUiState,
    private val vm: AssistViewModel,
    private val platforms: List<JSONObject>,
    private val networks: List<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The search field is emitted first and the two selects after it, so they appear in this
        // order inside the caller's list item.
        SearchBox()
        PlatformAndNetworkSelects()
    }

    /** Champ de recherche sur une ligne ; l'icône lance la recherche. */
    @Composable
    fun SearchBox() {
        // The shown text always comes from state.query, so each keystroke has to go through
        // setQuery before it appears in the field.
        OutlinedTextField(
            value = state.query,
            onValueChange = vm::setQuery,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Recherche") },
            singleLine = true,
            trailingIcon = {
                IconButton(onClick = vm::search) {
                    // The icon has no visible text, so contentDescription is what screen readers
                    // announce for the search button.
                    Icon(Icons.Default.Search, contentDescription = "Rechercher")
                }
            },
        )
    }

    @Composable
    fun PlatformAndNetworkSelects() {
        // Each option pairs a value with its shown text; a platform gives its id as the value and
        // text built from its code and name fields.
        SelectMenu(
            label = "Plateforme",
            value = state.connectPayPlatform,
            options = listOf("" to "Toutes mes plateformes") +
                platforms.map { it.text("id") to it.text("code", "name") },
            onChange = vm::setConnectPayPlatform,
        )
        // Network names are used as both value and label, and the empty entry comes first so that
        // "all networks" stays selectable.
        SelectMenu(
            label = "Réseau",
            value = state.connectPayNetwork,
            options = listOf("" to "Tous les réseaux") + networks.map { it to it },
            onChange = vm::setConnectPayNetwork,
        )
    }
}
