package io.nordeza.assist

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One test a job, through the app's own screens against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AssistJobsUiTest {
    @get:Rule
    val ui = AssistUi()

    /**
     * Several confirm buttons repeat a label from the screen behind them, such as Rejeter, Payer,
     * Enregistrer and Se déconnecter. This matcher picks the copy inside the dialog.
     */
    private fun inDialog(text: String) = hasText(text) and hasAnyAncestor(isDialog())

    @Test
    fun loginIsRefusedThenAccepted() {
        // With no identifier, the app opens on the sign-in form, and the test has to log in by
        // typing credentials.
        ui.launch(identifier = null)
        ui.type("Identifiant ou e-mail", "awa.kone")
        ui.type("Mot de passe", "faux")
        ui.tap("Se connecter")
        ui.waitFor("Identifiant ou mot de passe incorrect")
        // After the refusal, only the password is retyped. The identifier typed before is reused.
        ui.type("Mot de passe", "assist-2026")
        ui.tap("Se connecter")
        ui.waitFor("Bonjour Awa Koné")
    }

    @Test
    fun theDrawerAndANotificationOpenTheirScreens() {
        // open = "MESSAGES" is the same extra a message notification carries, which the last test
        // checks.
        ui.launch(open = "MESSAGES")
        ui.waitFor("Vous avez reçu 5000 FCFA du 0707112233. Réf OM240501.1010.A1")
        ui.openFromDrawer("Dépôts")
        ui.waitFor("Demandes de dépôt")
    }

    @Test
    fun homeShowsTheCountersAndItsShortcutsOpenTheirScreens() {
        ui.launch()
        ui.waitFor("Bonjour Awa Koné")
        ui.waitFor("Service en ligne", substring = true)
        ui.waitFor("3 demandes Management")
        ui.tap("1 paiement sans commande")
        ui.waitFor("Paiements sans commande")
        ui.waitFor("OM240501.0930.Z9")
    }

    @Test
    fun aRowIsValidatedFromTheQueue() {
        ui.launch()
        ui.tap("Validation")
        ui.waitFor("Prêts à valider")
        ui.tap("Valider")
        ui.waitFor("Transaction validée et effectuée correctement")
        // After validation, the handled events must be exactly these two, in this order.
        assertEquals(listOf("ev-101", "ev-106"), ui.api("/v1/events?status=handled").array("items").map { it.text("id") })
    }

    @Test
    fun aDepositIsApprovedWithTheTypedAmountAndAnEmptyOneIsRefused() {
        ui.launch()
        ui.openFromDrawer("Dépôts")
        ui.waitFor("D-9001")
        ui.type("Montant réellement reçu (F)", "")
        // An empty amount still lets the button be tapped, showing "0 F", and the app refuses it
        // with a message.
        ui.tap("Valider 0 F sur Management")
        ui.waitFor("Saisissez le montant réellement reçu", substring = true)
        ui.type("Montant réellement reçu (F)", "20000")
        // The button label follows the typed amount, with a space between thousands: "20000"
        // becomes "20 000 F".
        ui.tap("Valider 20 000 F sur Management")
        ui.waitFor("Validé sur Management · demande D-9001 · 20 000 F")
        // Once approved, the deposit no longer appears among pending deposits.
        assertTrue(ui.api("/v1/management-deposits").array("items").none { it.text("id") == "dep-201" })
    }

    @Test
    fun aWithdrawalIsRejectedWithAReasonAndAComment() {
        ui.launch()
        ui.tap("Retraits")
        ui.waitFor("W-8801")
        ui.tap("Rejeter")
        ui.tap(inDialog("Numéro invalide"))
        ui.type("Commentaire", "Le client ne répond pas")
        ui.tap(inDialog("Rejeter"))
        ui.waitFor("Retrait rejeté sur Management · Numéro invalide")
        // The rejected withdrawal moves to the history, and its rejection keeps the comment typed
        // in the dialog.
        val rejection = ui.api("/v1/withdrawals").array("history").first { it.text("id") == "wd-301" }.objectOrNull("rejection")!!
        assertEquals("Le client ne répond pas", rejection.text("comment"))
    }

    @Test
    fun messagesLoadTheirNextPage() {
        ui.launch()
        ui.tap("SMS")
        ui.waitFor("Dépôt reçu 2500 FCFA de 0101020304")
        ui.tap("Afficher les messages suivants")
        ui.waitFor("Vous avez reçu 3000 FCFA du 0707000111")
    }

    @Test
    fun aClaimAttachmentOpensInTheViewer() {
        ui.launch()
        ui.openFromDrawer("Réclamations")
        ui.waitFor("TX-77811")
        ui.tap("Support")
        ui.waitFor(inDialog("support.png"))
        ui.waitFor(hasContentDescription("Pièce jointe"))
    }

    @Test
    fun aClaimIsSyncedByHandWithTheOperatorAndItsPiece() {
        ui.launch()
        ui.openFromDrawer("Réclamations")
        ui.waitFor("TX-77811")
        ui.tap("Ajouter une pièce")
        // Supplies a content Uri with three bytes as the chosen document. The button then reads
        // "Remplacer la pièce".
        ui.pick(Uri.parse("content://proofs/capture"), byteArrayOf(1, 2, 3))
        ui.waitFor("Remplacer la pièce")
        ui.tap("Synchro manuelle opérateur")
        ui.choose("Refusé par l’opérateur")
        ui.type("Motif", "Aucun crédit chez l’opérateur")
        ui.tap(inDialog("Enregistrer"))
        ui.waitFor("Synchronisation opérateur enregistrée")
        ui.tap("Historique")
        // The history shows that the sync was manual and that the result was refused.
        ui.waitFor("manual · refused", substring = true)
        val claim = ui.api("/v1/claims").array("items").first { it.text("transactionId") == "TX-77811" }
        assertEquals("refused", claim.text("status"))
        assertTrue(claim.objectOrNull("attachments")!!.optBoolean("proof"))
    }

    @Test
    fun aPaymentGoesToTheClientsPhoneUntilConfirmed() {
        ui.launch()
        ui.openFromDrawer("Payer", tool = true)
        ui.tap("Orange Money")
        ui.type("Numéro du client", "0707070707")
        ui.type("Montant (F)", "1500")
        // The first tap opens a confirmation, and the second, inside the dialog, sends the
        // payment.
        ui.tap("Payer")
        ui.tap(inDialog("Payer"))
        ui.waitFor("Paiement confirmé par le réseau")
        // The newest history entry must carry the phone number typed above.
        assertEquals("0707070707", ui.api("/v1/history").array("items").first().text("phone"))
    }

    @Test
    fun aBulkPaymentIsSent() {
        ui.launch()
        ui.openFromDrawer("Paiement groupé", tool = true)
        ui.choose("1XBET")
        ui.type("Numéro du bénéficiaire", "0707070707")
        ui.type("Montant (F)", "1500")
        ui.choose("🟠 Orange Money · Côte d’Ivoire")
        ui.type("Code PIN", "2468")
        // The button summarises the batch: one line totalling 1500, shown as "1 500 F".
        ui.tap("Envoyer le lot · 1 ligne · 1 500 F")
        ui.waitFor("Lot transmis au moteur de paiement")
        assertEquals(1500, ui.api("/v1/batches").array("items").single().optInt("total"))
    }

    @Test
    fun connectPayHistoryTurnsItsPagesAndTabs() {
        ui.launch()
        ui.openFromDrawer("Historique ConnectPay", tool = true)
        ui.waitFor("1 / 2")
        ui.tap("→")
        ui.waitFor("2 / 2")
        // Switching to the rejected tab starts again at page 1, and this tab has only one page.
        ui.tap("Rejetés · 2 · 9 000 F")
        ui.waitFor("1 / 1")
        ui.waitFor("Numéro bénéficiaire invalide")
    }

    @Test
    fun aPartnerSwitchTurnsTheRobotOff() {
        ui.launch()
        ui.openFromDrawer("Partenaire", tool = true)
        ui.waitFor("Robot de validation")
        // Turning the toggle off changes the platform's robotEnabled flag on the server.
        ui.tap(isToggleable())
        ui.waitFor("Robot désactivé et validation manuelle activée")
        assertFalse(ui.api("/v1/bootstrap").array("platforms").first { it.text("id") == "p-1xbet" }.optBoolean("robotEnabled"))
    }

    @Test
    fun aManagementLoginAsksForTheCodeThenOpensTheSession() {
        ui.launch("yao.super", "super-2026")
        ui.openFromDrawer("Mes connexions", tool = true)
        // This text is what SuperAssistantItem shows when isSuperAssistant is true, so the
        // launched account must be the super assistant.
        ui.waitFor("C’est vous qui gérez les connexions")
        ui.choose("1XBET")
        ui.type("Identifiant", "ops.plateau")
        ui.type("Mot de passe", "secret")
        ui.tap("Se connecter")
        ui.type("Code de vérification", "482913")
        // The first "Se connecter" sends the identifier and password. The second sends the
        // verification code.
        ui.tap("Se connecter")
        ui.waitFor("Session Management active")
        assertEquals(3, ui.api("/v1/management-connections").array("connections").size)
    }

    @Test
    fun theAccountLogsOut() {
        ui.launch()
        ui.tap("Mon compte")
        ui.waitFor("MON COMPTE")
        ui.tap("Se déconnecter")
        ui.tap(inDialog("Se déconnecter"))
        ui.waitFor("Connectez-vous avec votre compte assistant.")
    }

    @Test
    fun aCancelledSmsNumberIsCopied() {
        ui.launch()
        ui.openFromDrawer("SMS annulés", tool = true)
        // Tapping the number copies it to the system clipboard.
        ui.tap("0707556677")
        val clipboard = ui.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("0707556677", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun historyListsTheConfirmedTransactions() {
        ui.launch()
        ui.openFromDrawer("Historique", tool = true)
        ui.waitFor("R-4990")
        ui.waitFor("2 transaction(s) · 13 000 F")
    }

    @Test
    fun aPaymentSmsArrivesAsANotificationAndInTheList() {
        ui.launch()
        ui.tap("SMS")
        ui.waitFor("Dépôt reçu 2500 FCFA de 0101020304")
        // The realtime service is built and started directly, not by the app.
        val service = Robolectric.buildService(AssistRealtimeService::class.java).create().startCommand(0, 1)
        try {
            ui.standIn.awaitOutput("stream opened for awa.kone")
            ui.standIn.receiveSms("""{"id":"msg-90","sender":"OrangeMoney","body":"Vous avez reçu 8000 FCFA du 0707445566","platform":"1XBET"}""")
            ui.waitFor("Reçu en direct · OrangeMoney")
            ui.waitFor("OrangeMoney · 1XBET · SMS")
            val notifications = shadowOf(ui.app.getSystemService(NotificationManager::class.java))
            // The notification is posted asynchronously, so the test polls for up to ten seconds.
            ui.compose.waitUntil(10_000) { notifications.allNotifications.any { it.channelId == NotificationChannels.MESSAGES } }
            val sms = notifications.allNotifications.single { it.channelId == NotificationChannels.MESSAGES }
            assertEquals("OrangeMoney", sms.extras.getString("android.title"))
            // Tapping the notification must open the messages screen, using the same "open" value
            // the second test launches with.
            assertEquals("MESSAGES", shadowOf(sms.contentIntent).savedIntent.getStringExtra("open"))
        } finally {
            // Destroying the service in finally stops it even when an assertion fails.
            service.destroy()
        }
    }
}
