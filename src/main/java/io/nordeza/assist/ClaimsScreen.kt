package io.nordeza.assist

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.json.JSONObject

/** Claims: search, refresh, and a card each with its attachments and the operator sync. */
@Composable
fun ClaimsScreen(state: AssistUiState, vm: AssistViewModel) {
    val localQuery = remember { mutableStateOf(state.query) }
    val proofFor = remember { mutableStateOf<JSONObject?>(null) }
    // A claim's proof is any picture or PDF of the phone.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val item = proofFor.value
        if (uri != null && item != null) vm.attachClaimProof(item, uri)
    }
    LaunchedEffect(localQuery.value) { searchAfterDelay(vm, localQuery) }
    val claims = state.items
    ScreenColumn {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                PageHeading("RÉCLAMATIONS", "Réclamations clients", "Retrouvez le paiement, ses pièces et l’état chez l’opérateur.")
                ClaimsRefreshButton(vm)
            }
        }
        item {
            OutlinedTextField(localQuery.value, { localQuery.value = it; vm.setQuery(it) }, Modifier.fillMaxWidth(), label = AssistLabels.claimSearchLabel as @Composable () -> Unit, singleLine = true)
        }
        items(claims.size, ClaimsItemKey({ it.text("id") }, claims).asKey(), ClaimsItemContentType(NullContentType, claims)) { index ->
            val item = claims[index]
            ClaimCard(item, state, vm, remember(item, picker) { OpenClaimProofPicker(item, picker, proofFor) })
        }
        if (claims.isEmpty()) item { EmptyState("Aucune réclamation", "Les réclamations de vos clients apparaissent ici.") }
    }
}
