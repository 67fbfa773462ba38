/*
 * Drives AssistViewModel against the API process that the AssistStandIn rule starts. The tests
 * cover validation outcomes, deposit approval, the banner queue, foreground-only refresh,
 * withdrawal proof and rejection, batch intent keys, payment journeys, Management login and
 * platform toggles. Each test logs in through AssistApi, builds the view model in a store cleared
 * after the test, fires an action and polls the state with awaitState. Rows are picked by id from
 * the queues the process serves, so the ids, amounts and messages asserted are tied to its data.
 */
package io.nordeza.assist

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The view model's rules, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssistViewModelTest {
    @get:Rule
    val standIn = AssistStandIn()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A store of its own, so clearing it after each test runs onCleared and cancels the view
     * model's work before the next test.
     */
    private val store = ViewModelStore()

    @After
    fun clear() = store.clear()

    private fun viewModel(identifier: String? = "awa.kone", password: String = "assist-2026"): AssistViewModel {
        // With identifier null no login happens and the view model starts without a session.
        if (identifier != null) runBlocking { AssistApi(app).login(identifier, password) }
        return ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[AssistViewModel::class.java]
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each turn so posted work runs. On
     * timeout the failure shows the last state.
     */
    private fun AssistViewModel.awaitState(what: String, condition: (AssistUiState) -> Boolean): AssistUiState {
        val end = System.currentTimeMillis() + 10_000
        while (!condition(state.value)) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what: ${state.value}")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return state.value
    }

    private fun AssistViewModel.openQueue(screen: AssistScreen = AssistScreen.VALIDATION): AssistViewModel = apply {
        navigate(screen)
        awaitState("the rows of $screen") { it.items.isNotEmpty() || it.managementDeposits.isNotEmpty() }
    }

    private fun AssistViewModel.row(id: String) =
        (state.value.items + state.value.managementDeposits).first { it.text("id") == id }

    @Test
    fun aConfirmedValidationRemovesTheRowAndReportsSuccess() {
        val vm = viewModel().openQueue()
        vm.startValidation(vm.row("ev-101"))
        // The row is marked WORKING at once, before any answer comes back.
        assertEquals(RowProgress.WORKING, vm.state.value.rowProgress["ev-101"])
        val s = vm.awaitState("the confirmation") { it.notice != null }
        assertEquals("Transaction validée et effectuée correctement", s.notice)
        assertTrue(s.items.none { it.text("id") == "ev-101" })
        assertEquals("Paiement confirmé · 1XBET · 5 000 F · demande № R-5001. Transaction validée et retirée de la file.", s.validationBanner)
        assertFalse(s.validationBannerIsWarning)
    }

    @Test
    fun reconcilingAndUncertainValidationsStayPending() {
        val vm = viewModel().openQueue()
        vm.startValidation(vm.row("ev-103"))
        vm.startValidation(vm.row("ev-104"))
        // Both rows are started together. Waiting until both messages begin with "Vérification"
        // shows neither ended as success or error.
        val s = vm.awaitState("both answers") { s -> listOf("ev-103", "ev-104").all { s.rowMessages[it].orEmpty().startsWith("Vérification") } }
        assertEquals(RowProgress.WORKING, s.rowProgress["ev-103"])
        assertEquals(RowProgress.WORKING, s.rowProgress["ev-104"])
        assertEquals("Vérification en cours. Management rapproche encore ce paiement. Ne recliquez pas.", s.rowMessages["ev-103"])
        assertTrue(s.rowMessages["ev-104"]!!.contains("La confirmation Management n’est pas encore disponible"))
        // Uncertain outcomes appear only as warning banners and leave error null.
        assertTrue(s.visibleValidationBanners().all { it.isWarning && it.text.startsWith("Validation envoyée, résultat encore incertain") })
        assertNull(s.error)
    }

    @Test
    fun aRejectedValidationFailsWithTheServerMessage() {
        val vm = viewModel().openQueue()
        vm.startValidation(vm.row("ev-102"))
        val s = vm.awaitState("the refusal") { it.rowProgress["ev-102"] == RowProgress.ERROR }
        val reason = "Montant différent de la demande : 10 000 F reçus, 12 000 F demandés."
        assertEquals("Transaction non validée. $reason", s.rowMessages["ev-102"])
        // The server's reason appears three ways: prefixed in the row message, bare in error, and
        // framed in a warning banner. The row stays in the queue.
        assertEquals(reason, s.error)
        assertEquals("Validation non confirmée. $reason Ne repayez pas avant d’avoir contrôlé Management.", s.validationBanner)
        assertTrue(s.validationBannerIsWarning)
        assertTrue(s.items.any { it.text("id") == "ev-102" })
    }

    @Test
    fun aDepositIsApprovedOnlyForARealAmountThatMatches() {
        val vm = viewModel().openQueue(AssistScreen.MANAGEMENT_DEPOSITS)
        for (amount in listOf("", "0 F")) {
            vm.startManagementDepositApproval(vm.row("dep-201"), amount)
            vm.awaitState("the refusal of '$amount'") { it.rowProgress["dep-201"] == RowProgress.ERROR && it.error == "Saisissez le montant réellement reçu" }
        }
        // At once, the card's matched amount is sent: 12 000 F where 12 500 F were asked.
        vm.startManagementDepositApproval(vm.row("dep-203"), null)
        // With a null amount the card's matched amount is sent, and the mismatch message names
        // only the requested 12 500 F.
        vm.awaitState("the mismatch") { it.rowProgress["dep-203"] == RowProgress.ERROR && it.error == "Montant reçu différent de la demande : 12 500 F demandés." }

        // After two refusals the same row can still be approved with a real amount, and it then
        // leaves the list.
        vm.startManagementDepositApproval(vm.row("dep-201"), "20 000 F")
        val s = vm.awaitState("the approval") { it.notice != null }
        assertEquals("Validé sur Management · demande D-9001 · 20 000 F", s.notice)
        assertTrue(s.managementDeposits.none { it.text("id") == "dep-201" })
    }

    @Test
    fun bannersShowTheActiveOneThenTheQueueAndDismissInOrder() {
        val vm = viewModel(identifier = null)
        val (first, second, third) = listOf("un", "deux", "trois").map { ValidationBannerItem(it, it == "deux") }
        vm.enqueueValidationBanners(listOf(first, second))
        vm.enqueueValidationBanners(listOf(third))
        // The third banner, enqueued later, is not yet visible.
        assertEquals(listOf(first, second), vm.state.value.visibleValidationBanners())
        // Dismissing the waiting third removes it from the queue, so once the first is dismissed
        // only the second remains.
        vm.dismissValidationBanner(third.id)
        vm.dismissValidationBanner(first.id)
        assertEquals(listOf(second), vm.state.value.visibleValidationBanners())
        // A non-blank validationBanner yields one non-warning item with the fixed id
        // active-validation-banner; a blank one yields none.
        assertEquals(listOf(ValidationBannerItem("actif", false, "active-validation-banner")), AssistUiState(validationBanner = "actif").visibleValidationBanners())
        assertEquals(emptyList<ValidationBannerItem>(), AssistUiState(validationBanner = " ").visibleValidationBanners())
    }

    @Test
    fun aRealtimeSignalRefreshesSilentlyOnlyInTheForeground() {
        val vm = viewModel().openQueue()
        val loaded = vm.state.value.lastSyncAt
        // Returning to the foreground triggers a catch-up sync, seen as a new lastSyncAt.
        vm.onAppForeground()
        val synced = vm.awaitState("the catch-up") { it.lastSyncAt != loaded }.lastSyncAt
        Thread.sleep(5)
        vm.onAppBackground()
        AssistRealtimeSignals.notifyDataChanged()
        shadowOf(Looper.getMainLooper()).idle()
        // In the background the signal must cause no sync within 400 ms.
        Thread.sleep(400)
        assertEquals(synced, vm.state.value.lastSyncAt)

        // Coming back syncs once. After that, a signal in the foreground syncs again without
        // setting loading.
        vm.onAppForeground()
        val caughtUp = vm.awaitState("the refresh on return") { it.lastSyncAt != synced }.lastSyncAt
        Thread.sleep(5)
        AssistRealtimeSignals.notifyDataChanged()
        vm.awaitState("the silent refresh") { it.lastSyncAt != caughtUp }
        assertFalse(vm.state.value.loading)
    }

    @Test
    fun aWithdrawalRequiringAProofRefusesConfirmationWithoutOne() {
        val vm = viewModel()
        vm.navigate(AssistScreen.WITHDRAWALS)
        vm.awaitState("the withdrawals") { it.items.isNotEmpty() }
        vm.confirmWithdrawal(vm.row("wd-301"))
        // The confirmation is refused before any change: the server still lists the withdrawal as
        // PENDING.
        vm.awaitState("the refusal") { it.rowProgress["wd-301"] == RowProgress.ERROR && it.error == "Joignez la preuve du paiement avant de confirmer" }
        assertEquals("PENDING", runBlocking { AssistApi(app).get("/v1/withdrawals") }.array("pending").first { it.text("id") == "wd-301" }.text("status"))
    }

    @Test
    fun aRejectionSendsItsReason() {
        val vm = viewModel()
        vm.navigate(AssistScreen.WITHDRAWALS)
        vm.awaitState("the withdrawals") { it.items.isNotEmpty() }
        // The comment is sent trimmed, as the stored rejection shows.
        vm.rejectWithdrawal(vm.row("wd-302"), "Numéro invalide", " Le client ne répond pas ")
        assertEquals("Retrait rejeté sur Management · Numéro invalide", vm.awaitState("the rejection") { it.notice != null }.notice)
        val rejected = runBlocking { AssistApi(app).get("/v1/withdrawals") }.array("history").first { it.text("id") == "wd-302" }
        assertEquals("REJECTED", rejected.text("status"))
        assertEquals("Numéro invalide", rejected.objectOrNull("rejection")!!.text("reason"))
        assertEquals("Le client ne répond pas", rejected.objectOrNull("rejection")!!.text("comment"))
    }

    @Test
    fun aBatchSentAgainKeepsItsKeyAndNewRowsGetANewOne() {
        val vm = viewModel()
        // intentKey returns a pair whose second part is the key. Passing the previous pair with
        // the same signature gives it back, while a new signature gives a new key.
        val first = vm.intentKey(null, "p-1xbet|rows")
        assertEquals(first, vm.intentKey(first, "p-1xbet|rows"))
        assertTrue(vm.intentKey(first, "p-1xbet|other rows").second != first.second)

        val rows = listOf(org.json.JSONObject().put("phone", "0707070707").put("amount", "1500").put("network", "orange"))
        vm.sendBulkPayment(rows, "p-1xbet", "0000")
        // A wrong PIN fails the batch under the row id bulk but keeps batchIntent, so the retry
        // reuses its key.
        vm.awaitState("the wrong PIN") { it.rowProgress["bulk"] == RowProgress.ERROR && it.error == "Code PIN incorrect" }
        val kept = vm.batchIntent!!.second
        vm.sendBulkPayment(rows, "p-1xbet", "2468")
        assertEquals("Lot transmis au moteur de paiement", vm.awaitState("the batch") { it.notice != null }.notice)
        assertNull(vm.batchIntent)
        // Exactly one batch is recorded, under the key from the failed attempt, and batchIntent is
        // cleared after success.
        assertEquals(listOf(kept), runBlocking { AssistApi(app).get("/v1/batches") }.array("items").map { it.text("intentKey") })
    }

    @Test
    fun aFailedPaymentJourneyEndsFailedWithTheServerMessage() {
        val vm = viewModel()
        vm.startPayment("orange", "07 00 00 00 00", 500)
        // The journey is SENDING at once and must end FAILED with the server's message, the
        // operator's display name and a non-blank job id.
        assertEquals(PaymentStage.SENDING, vm.state.value.paymentJourney!!.stage)
        val journey = vm.awaitState("the end of the journey") { it.paymentJourney?.stage == PaymentStage.FAILED }.paymentJourney!!
        assertEquals("Solde insuffisant sur le compte opérateur", journey.message)
        assertEquals("Orange Money", journey.operator)
        assertTrue(journey.jobId.isNotBlank())
    }

    @Test
    fun aManagementLoginAsksForACodeAndCanBeCancelled() {
        val vm = viewModel("yao.super", "super-2026")
        vm.navigate(AssistScreen.MANAGEMENT_CONNECTIONS)
        vm.awaitState("the connections") { it.managementConnections.isNotEmpty() }
        vm.startManagementLogin("p-1xbet", "1XBET Plateau", "ops.plateau", "secret")
        // The attempt waits with codeRequis true and termine false; cancelling clears it from the
        // state at once.
        val attempt = vm.awaitState("the code request") { it.managementLoginAttempt?.optBoolean("codeRequis") == true }.managementLoginAttempt!!
        assertFalse(attempt.optBoolean("termine"))
        vm.cancelManagementLogin()
        assertNull(vm.state.value.managementLoginAttempt)
        // The stand-in forgets the cancelled attempt, so a reload brings none back.
        val api = AssistApi(app)
        // Polls the server until it reports no attempt, so the reload below cannot bring the
        // cancelled one back.
        while (runBlocking { api.get("/v1/management-connections") }.objectOrNull("attempt") != null) Thread.sleep(50)
        vm.refreshDataOnly()
        vm.awaitState("the reload") { !it.loading && it.lastSyncAt != null }
        assertNull(vm.state.value.managementLoginAttempt)
    }

    @Test
    fun aToggleWhoseEchoDisagreesIsRefused() {
        val vm = viewModel()
        vm.navigate(AssistScreen.PARTNER)
        // Rereads the platform from the latest bootstrap each time, so the second toggle and the
        // final check see its current state.
        fun oneWin() = vm.awaitState("the platforms") { it.bootstrap != null }.bootstrap!!.array("platforms").first { it.text("id") == "p-1win" }
        vm.togglePlatform(oneWin(), robot = true)
        // The first robot toggle is accepted, and its notice reports the switch to manual
        // validation.
        assertEquals("Robot désactivé et validation manuelle activée", vm.awaitState("the switch") { it.notice != null }.notice)
        // 1WIN is offline: the server keeps its robot off and says so.
        vm.togglePlatform(oneWin(), robot = true)
        // The second toggle is refused because the server's answer keeps the robot off. The
        // refusal is reported under a row id built from the platform id and "robot".
        vm.awaitState("the refusal") { it.rowProgress["platform-p-1win-robot"] == RowProgress.ERROR && it.error == "Le serveur n’a pas confirmé le nouvel état du robot" }
        assertFalse(oneWin().optBoolean("robotEnabled"))
    }
}
