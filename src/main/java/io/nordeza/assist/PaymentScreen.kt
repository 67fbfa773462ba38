/*
 * Drives a mobile money payment. PaymentScreen keeps the network, phone, amount, confirmation flag
 * and problem text in saveable state and passes them to paymentScreenContent. While no journey
 * exists, it shows the network cards, the two fields, and a Payer button that validates the
 * entries and opens a confirmation dialog. Confirming calls vm.startPayment. Once
 * state.paymentJourney is set, only PaymentJourneyCard shows, with the steps reached, any failure
 * and, at the end, a button that clears the journey.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

/** Pay: the network, the phone and the amount, then the payment's journey to the client's phone. */
@Composable
fun PaymentScreen(state: AssistUiState, vm: AssistViewModel) {
    val networks = state.bootstrap?.array("networks").orEmpty()
    // rememberSaveable keeps these entries across configuration changes such as rotation.
    val network = rememberSaveable { mutableStateOf("") }
    val phone = rememberSaveable { mutableStateOf("") }
    val amount = rememberSaveable { mutableStateOf("") }
    val confirm = rememberSaveable { mutableStateOf(false) }
    val problem = rememberSaveable { mutableStateOf<String?>(null) }
    // An unset or unknown network code gives an empty object rather than null.
    val selected = networks.firstOrNull { it.text("code") == network.value } ?: JSONObject()
    val journey = state.paymentJourney ?: PaymentJourney(PaymentStage.SENDING, phone.value, amount.value.toLongOrNull() ?: 0, network.value)
    ScreenColumn { PaymentScreenContent(journey, state, selected, vm, networks, network, phone, amount, confirm, problem)(this) }
}

/**
 * A step counts as reached when the current stage's ordinal is at least the step's own, so this
 * order has to follow PaymentStage's declaration order.
 */
private val JOURNEY_STEPS = listOf(
    PaymentStage.SENDING to "Demande envoyée au réseau",
    PaymentStage.SENT_TO_PHONE to "Reçue sur le téléphone du client",
    PaymentStage.AWAITING_CONFIRMATION to "Confirmation du client",
    PaymentStage.CONFIRMED to "Paiement confirmé",
)

@Suppress("UNCHECKED_CAST")
internal fun paymentScreenContent(
    journey: PaymentJourney,
    state: AssistUiState,
    selected: JSONObject,
    vm: AssistViewModel,
    networks: List<*>,
    networkState: MutableState<*>,
    phoneState: MutableState<*>,
    amountState: MutableState<*>,
    confirmState: MutableState<*>,
    problemState: MutableState<*>,
    scope: LazyListScope,
): Any? {
    // The casts match the states PaymentScreen created: String for network, phone and amount,
    // Boolean for confirm, and nullable String for problem.
    val network = networkState as MutableState<String>
    val phone = phoneState as MutableState<String>
    val amount = amountState as MutableState<String>
    val confirm = confirmState as MutableState<Boolean>
    val problem = problemState as MutableState<String?>
    val cards = networks.rows()
    scope.item { PageHeading("PAIEMENT MOBILE MONEY", "Payer un client", "Choisissez le réseau, saisissez le numéro et le montant, puis suivez le paiement jusqu’à sa confirmation.") }
    // Once a journey exists, the form and dialog are not added. Only the heading and the journey
    // card remain.
    if (state.paymentJourney != null) {
        scope.item { PaymentJourneyCard(journey, selected, vm) }
        return Unit
    }
    scope.item {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(cards.size, PaymentScreenKey({ (it as JSONObject).text("code") }, cards), PaymentScreenContentType(PaymentScreenContentTypeDefault, cards)) { PaymentScreenItemContent(cards, network)(this, it) }
        }
    }
    scope.item {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only digits and spaces are kept, at most 16 characters with spaces included.
            OutlinedTextField(phone.value, { phone.value = it.filter { c -> c.isDigit() || c == ' ' }.take(16) }, Modifier.fillMaxWidth(), label = AssistLabels.clientPhoneLabel as @Composable () -> Unit, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
            // At most nine digits, so the largest amount is 999999999, which fits in a Long.
            OutlinedTextField(amount.value, { amount.value = it.filter(Char::isDigit).take(9) }, Modifier.fillMaxWidth(), label = AssistLabels.paymentAmountLabel as @Composable () -> Unit, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            problem.value?.let { Text(it, color = Danger, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
            Button(
                onClick = {
                    problem.value = when {
                        // The checks run in order and the first failure wins: a missing network,
                        // then fewer than 8 digits, then an empty or zero amount. Spaces are not
                        // counted, so "07 12 34 56" has 8 digits and passes.
                        network.value.isBlank() -> "Choisissez le réseau"
                        phone.value.count(Char::isDigit) < 8 -> "Saisissez un numéro complet"
                        (amount.value.toLongOrNull() ?: 0) <= 0 -> "Saisissez le montant"
                        else -> null
                    }
                    confirm.value = problem.value == null
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Orange),
                shape = RayonBloc,
            ) { Text("Payer", fontWeight = FontWeight.Black) }
        }
        // The dialog opens only after the checks found no problem. Cancelling or dismissing it
        // just clears confirm, and confirming clears it before starting the payment.
        if (confirm.value) AlertDialog(
            onDismissRequest = { confirm.value = false },
            title = AssistLabels.confirmPaymentTitle as @Composable () -> Unit,
            text = { Text("${formatAmount(amount.value.toDoubleOrNull())} au ${phone.value} par ${selected.text("label")} ?") },
            confirmButton = {
                TextButton(onClick = {
                    confirm.value = false
                    vm.startPayment(network.value, phone.value, amount.value.toLong())
                }) { Text("Payer") }
            },
            dismissButton = { TextButton(onClick = { confirm.value = false }) { Text("Annuler") } },
        )
    }
    return Unit
}

/** Where the payment stands, step by step, until it is confirmed or fails. */
@Composable
private fun PaymentJourneyCard(journey: PaymentJourney, network: JSONObject, vm: AssistViewModel) {
    // FAILED counts as done, so a failed payment, like a confirmed one, replaces the progress bar
    // with the new-payment button.
    val failed = journey.stage == PaymentStage.FAILED
    val done = journey.stage == PaymentStage.CONFIRMED || failed
    Card(shape = RayonCarte, colors = CardDefaults.cardColors(containerColor = if (failed) DangerSoft else Paper)) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row {
                Text(journey.phone, Modifier.weight(1f), color = Ink, fontSize = 18.sp, fontWeight = FontWeight.Black)
                Text(formatAmount(journey.amount.toDouble()), color = Success, fontSize = 18.sp, fontWeight = FontWeight.Black)
            }
            // The operator is shown if present, else the selected network's label, else the raw
            // network code.
            Text(journey.operator.ifBlank { network.text("label").ifBlank { journey.network } }, color = Muted, fontSize = 12.sp)
            JOURNEY_STEPS.forEachIndexed { index, (stage, label) ->
                val reached = !failed && journey.stage.ordinal >= stage.ordinal
                StepBadge(if (reached) "✓" else "${index + 1}", label)
            }
            if (failed) StateBadge("ÉCHEC", Danger)
            if (journey.message.isNotBlank()) Text(journey.message, color = if (failed) Danger else Ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // The bar shows only until the stage is CONFIRMED or FAILED. clearPaymentJourney then
            // lets the form return.
            if (!done) LinearProgressIndicator(Modifier.fillMaxWidth())
            else OutlinedButton(onClick = vm::clearPaymentJourney, modifier = Modifier.fillMaxWidth()) { Text("Nouveau paiement") }
        }
    }
}
