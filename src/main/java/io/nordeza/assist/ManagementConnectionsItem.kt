/*
 * Renders a card form for opening a Management session: a platform picker, label, username and
 * password fields, and a submit button. Every field value lives in a MutableState owned by the
 * caller, so this composable only reads and writes that state and keeps none of its own. On
 * submit, the four current values are passed to the view model's startManagementLogin, and then
 * the password is cleared. The loginWorking and asksForCode flags come from outside and control
 * the button's enabled state and its label.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.ManagementConnectionsItem(
    platformOptions: List<Pair<String, String>>,
    platformId: MutableState<String>,
    label: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
    loginWorking: Boolean,
    vm: AssistViewModel,
    asksForCode: Boolean,
) {
    Card(
        shape = RayonCarte,
        colors = CardDefaults.cardColors(containerColor = Paper),
        border = BorderStroke(1.dp, Line),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp),
        ) {
            Text("Ouvrir une session", color = Ink, fontSize = 15.sp, fontWeight = FontWeight.Black)
            // With no options the menu is replaced by a notice, and platformId is left untouched,
            // so it keeps whatever value the caller holds.
            if (platformOptions.isEmpty()) {
                Text("Aucune plateforme Management ne vous est attribuée.", color = Muted, fontSize = 12.sp)
            } else {
                SelectMenu("Plateforme", platformId.value, platformOptions, { platformId.value = it })
            }
            OutlinedTextField(
                label.value,
                { label.value = it.take(60) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Libellé") },
                singleLine = true,
            )
            OutlinedTextField(
                username.value,
                { username.value = it.take(120) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Identifiant") },
                singleLine = true,
            )
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it.take(200) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Mot de passe") },
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
            )
            Button(
                { vm.startManagementLogin(platformId.value, label.value, username.value, password.value); password.value = "" },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = platformId.value.isNotBlank() &&
                    username.value.isNotBlank() &&
                    password.value.isNotBlank() &&
                    !loginWorking,
            ) {
                // The label text is chosen from both flags, so it can change while the button is
                // disabled.
                LoginButtonLabel(loginWorking, asksForCode)
            }
        }
    }
}
