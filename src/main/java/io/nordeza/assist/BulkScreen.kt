/*
 * Shows the bulk payment form: a list of beneficiary lines, a platform, a PIN, and a send button
 * pinned under the list. BulkScreen keeps the form in remembered MutableStates and passes the
 * states themselves into the list builders, so the rows can edit them in place. bulkScreenContent
 * takes those states untyped, casts them back, and adds the header, platform menu, line editors,
 * PIN field, summary, error and sent batches to a LazyListScope. The button validates the form and
 * calls sendBulkPayment. The "bulk" entry of rowProgress drives the button's spinner and clears
 * the form after a success.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

/** Bulk payment: the lines, the platform and the PIN; the send button stays under the list. */
@Composable
fun BulkScreen(state: AssistUiState, vm: AssistViewModel) {
    // Without bootstrap data, an empty JSONObject is read instead, so the screen still composes
    // before that data arrives.
    val bootstrap = state.bootstrap ?: JSONObject()
    val networks = bootstrap.array("networks")
    // Plain remember: the form is lost when the activity is recreated. It starts with a single
    // empty line.
    val rows = remember { mutableStateOf(listOf(BulkLine())) }
    val platformId = remember { mutableStateOf("") }
    val pin = remember { mutableStateOf("") }
    val showPin = remember { mutableStateOf(false) }
    val problem = remember { mutableStateOf<String?>(null) }
    // Null until a bulk send has been started.
    val progress = state.rowProgress["bulk"]
    // A batch taken by the engine empties the form for the next one.
    LaunchedEffect(progress) {
        if (progress == RowProgress.SUCCESS) {
            rows.value = listOf(BulkLine())
            pin.value = ""
        }
    }
    // An amount that does not parse counts as 0, so "5000", "abc" and "12.5" add up to 5000.
    val total = rows.value.sumOf { it.amount.toLongOrNull() ?: 0L }
    // The label is singular for one line and plural otherwise, for example "1 ligne" or "3
    // lignes".
    val summary = "${rows.value.size} ligne${if (rows.value.size > 1) "s" else ""} · ${formatAmount(total.toDouble())}"
    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the list all the height left over, which keeps the button below it on
        // screen.
        Box(Modifier.weight(1f)) {
            ScreenColumn { BulkScreenContent(networks, bootstrap, summary, state.items, rows, platformId, pin, showPin, problem)(this) }
        }
        Button(
            onClick = {
                problem.value = when {
                    platformId.value.isBlank() -> "Choisissez la plateforme"
                    // A phone counts only its digits and needs at least 8. For example, "+225 07
                    // 12 34" has 9 digits and passes. The amount must parse as a whole number
                    // above 0, and the network must be set.
                    rows.value.any { it.phone.count(Char::isDigit) < 8 || (it.amount.toLongOrNull() ?: 0) <= 0 || it.network.isBlank() } -> "Complétez le numéro, le montant et le réseau de chaque ligne"
                    // The PIN field keeps at most 6 digits, so a valid PIN here has 4 to 6 digits.
                    pin.value.length < 4 -> "Saisissez votre code PIN"
                    else -> null
                }
                if (problem.value == null) vm.sendBulkPayment(rows.value.map { JSONObject().put("phone", it.phone).put("amount", it.amount).put("network", it.network).put("note", it.note) }, platformId.value, pin.value)
            },
            modifier = Modifier.fillMaxWidth().padding(14.dp).height(50.dp),
            enabled = progress != RowProgress.WORKING,
            colors = ButtonDefaults.buttonColors(containerColor = Orange),
            shape = RayonBloc,
        ) {
            if (progress == RowProgress.WORKING) CircularProgressIndicator(Modifier.height(20.dp), color = Color.White, strokeWidth = 2.dp)
            else Text("Envoyer le lot · $summary", fontWeight = FontWeight.Black)
        }
    }
}

/**
 * The parameters arrive untyped and are cast back below. A state of the wrong type is not caught
 * by the cast; it fails only later, when its value is read.
 */
@Suppress("UNCHECKED_CAST")
internal fun bulkScreenContent(
    networks: List<*>,
    bootstrap: JSONObject,
    summary: String,
    batches: List<*>,
    rowsState: MutableState<*>,
    platformIdState: MutableState<*>,
    pinState: MutableState<*>,
    showPinState: MutableState<*>,
    problemState: MutableState<*>,
    scope: LazyListScope,
): Any? {
    val rows = rowsState as MutableState<List<BulkLine>>
    val platformId = platformIdState as MutableState<String>
    val pin = pinState as MutableState<String>
    val showPin = showPinState as MutableState<Boolean>
    val problem = problemState as MutableState<String?>
    // The lines are viewed as List<Any?> only for the content-type provider. Their count sets the
    // number of editor rows.
    val lines: List<Any?> = rows.value
    scope.item { PageHeading("PAIEMENT GROUPÉ", "Plusieurs paiements en un lot", "Une ligne par bénéficiaire ; le lot part en une fois vers le moteur de paiement.") }
    scope.item {
        // The lot goes to a platform that is online.
        val platforms = bootstrap.array("platforms").filter { it.optBoolean("active") }
        SelectMenu("Plateforme", platformId.value, platforms.map { it.text("id") to it.text("name") }) { platformId.value = it }
    }
    val editor = BulkItemContent(rows, networks.rows())
    // Each row gets its index, and the editor reads and writes that line through the shared rows
    // state.
    scope.items(lines.size, contentType = ItemContentTypeProvider(NullContentTypeProvider, lines)) { editor(this, it) }
    scope.item {
        // A new list is assigned instead of changing the old one, so the state records a change
        // and the list grows by one row.
        OutlinedButton(onClick = { rows.value = rows.value + BulkLine() }, modifier = Modifier.fillMaxWidth()) { Text("Ajouter une ligne") }
    }
    scope.item {
        OutlinedTextField(
            pin.value, { pin.value = it.filter(Char::isDigit).take(6) }, Modifier.fillMaxWidth(), label = AssistLabels.pinLabel as @Composable () -> Unit, singleLine = true,
            visualTransformation = if (showPin.value) androidx.compose.ui.text.input.VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            trailingIcon = { androidx.compose.material3.TextButton(onClick = { showPin.value = !showPin.value }) { Text(if (showPin.value) "Masquer" else "Voir") } },
        )
    }
    scope.item { Text(summary, color = Ink, fontWeight = FontWeight.Bold) }
    // The error row is added only while a validation message is set.
    problem.value?.let { scope.item { Text(it, color = Danger, fontSize = 12.sp, fontWeight = FontWeight.Bold) } }
    val sent = batches.rows()
    // The heading appears only when at least one sent batch exists.
    if (sent.isNotEmpty()) scope.item { Text("Lots envoyés", color = Ink, fontSize = 15.sp, fontWeight = FontWeight.Black) }
    // Each batch is keyed by its id, so ids must be unique within the list, as lazy list keys must
    // be.
    scope.items(sent.size, ItemKeyProvider({ (it as JSONObject).text("id") }, sent).asKey()) { BulkScreenItem(sent, it) }
    return Unit
}
