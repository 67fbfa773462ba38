package io.nordeza.assist

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

/** Account: who is logged in, the link that opens the session in a browser, and the logout. */
@Composable
fun AccountScreen(state: AssistUiState, vm: AssistViewModel) {
    val bootstrap = state.bootstrap ?: JSONObject()
    val confirmLogout = remember { mutableStateOf(false) }
    val linkOpened = remember { mutableStateOf(false) }
    val context = LocalContext.current
    ScreenColumn {
        AccountScreenContent(
            bootstrap.objectOrNull("user") ?: JSONObject(), bootstrap.objectOrNull("organization") ?: JSONObject(),
            bootstrap.objectOrNull("permissions") ?: JSONObject(), vm, bootstrap.objectOrNull("account") ?: JSONObject(), state,
            confirmLogout, linkOpened, context,
        )(this)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun accountScreenContent(
    user: JSONObject,
    organization: JSONObject,
    permissions: JSONObject,
    vm: AssistViewModel,
    account: JSONObject,
    state: AssistUiState,
    confirmLogoutState: MutableState<*>,
    linkOpenedState: MutableState<*>,
    context: Context,
    scope: LazyListScope,
): Any? {
    val confirmLogout = confirmLogoutState as MutableState<Boolean>
    val linkOpened = linkOpenedState as MutableState<Boolean>
    scope.item { AccountHeadingItem(user, organization)(this) }
    scope.item {
        Card(shape = RayonCarte, colors = CardDefaults.cardColors(containerColor = Paper), border = BorderStroke(1.dp, Line)) {
            Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                LabelValue("E-mail", user.text("email"))
                LabelValue("Rôle", if (permissions.optBoolean("isSuperAssistant")) "Super assistant" else "Assistant")
                LabelValue("Compte distant", state.remoteAccount?.email ?: account.text("email"))
                LabelValue("Licence (selon le serveur)", state.remoteAccount?.licenceStatus.orEmpty().ifBlank { "non communiquée" })
            }
        }
    }
    scope.item {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            OutlinedButton(onClick = vm::createBrowserLink, enabled = !state.browserLinkBusy, modifier = Modifier.fillMaxWidth()) {
                Text(if (state.browserLinkBusy) "Création du lien…" else "Ouvrir ma session dans un navigateur")
            }
            if (state.browserLinkSecret.isNotBlank()) {
                Text("Code à usage unique : ${state.browserLinkSecret}", color = Ink, fontSize = 16.sp, fontWeight = FontWeight.Black)
                TextButton(onClick = { linkOpened.value = openBrowserLink(context, state.browserLinkSecret) }) { Text(if (linkOpened.value) "Rouvrir le navigateur" else "Ouvrir le navigateur") }
            }
        }
    }
    scope.item {
        Button(
            onClick = { confirmLogout.value = true },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Danger),
            shape = RayonBloc,
        ) { Text("Se déconnecter", fontWeight = FontWeight.Black) }
        if (confirmLogout.value) AlertDialog(
            onDismissRequest = { confirmLogout.value = false },
            title = AssistLabels.logoutTitle as @Composable () -> Unit,
            text = AssistLabels.logoutText as @Composable () -> Unit,
            confirmButton = {
                TextButton(onClick = {
                    confirmLogout.value = false
                    vm.logout()
                }) { Text("Se déconnecter", color = Danger) }
            },
            dismissButton = { TextButton(onClick = { confirmLogout.value = false }) { Text("Annuler") } },
        )
    }
    return Unit
}

/** Opens the assist site with the one-time code; false when no browser can. */
private fun openBrowserLink(context: Context, secret: String): Boolean = try {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.ASSIST_API_BASE_URL).buildUpon().appendQueryParameter("code", secret).build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    true
} catch (_: ActivityNotFoundException) {
    topToast(context, "Aucun navigateur pour ouvrir le lien")
    false
}
