package io.nordeza.assist

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

class AssistViewModel(application: Application) : AndroidViewModel(application) {
    internal val api = AssistApi(application)
    // The session decides the start: with stored cookies the app opens logged in.
    internal val _state = MutableStateFlow(AssistUiState(loggedIn = api.cookieJar.hasSession()))
    val state: StateFlow<AssistUiState> = _state.asStateFlow()
    internal val appInForeground = AtomicBoolean(false)

    init {
        viewModelScope.launch { AssistRealtimeSignals.invalidations.collect(AssistViewModelRealtimeCollector(this@AssistViewModel)) }
        viewModelScope.launch { AssistMessageInbox.messages.collect { messages -> _state.update { it.copy(recentMessages = messages) } } }
        if (_state.value.loggedIn) refresh()
    }

    // Network calls block, so every job runs on the IO dispatcher.
    private fun launchIo(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(Dispatchers.IO, block = block)

    internal fun encode(value: String): String = Uri.encode(value)

    fun login(identifier: String, password: String) = launchIo {
        _state.update { it.copy(loading = true, error = null) }
        try {
            api.login(identifier, password)
            _state.update { it.copy(loggedIn = api.cookieJar.hasSession()) }
            load(bootstrap = true, loading = false, silent = false)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            fail(error)
        } finally {
            _state.update { it.copy(loading = false) }
        }
    }

    fun logout() = launchIo {
        api.logout()
        AssistMessageInbox.clear()
        _state.value = AssistUiState()
    }

    suspend fun loadBootstrap() {
        val d = api.get("/v1/bootstrap")
        val account = d.objectOrNull("account")
        _state.update {
            it.copy(
                bootstrap = d,
                commission = d.objectOrNull("commission"),
                managementSummary = d.objectOrNull("managementSummary"),
                remoteAccount = account?.let { a -> RemoteAccount(a.text("email").ifBlank { null }, a.objectOrNull("licence")?.text("status").orEmpty()) },
                accountEmail = d.objectOrNull("user")?.text("email")?.ifBlank { null },
                accountError = if (account == null) "Compte distant indisponible" else account.text("error").ifBlank { null },
            )
        }
    }

    fun navigate(screen: AssistScreen) {
        // Another screen starts empty rather than showing the rows of the previous one.
        _state.update { it.copy(screen = screen, items = if (it.screen == screen) it.items else emptyList(), query = if (it.screen == screen) it.query else "", error = null) }
        refreshDataOnly()
    }

    /** Opens the screen that a notification names, e.g. "VALIDATION"; an unknown name is ignored. */
    fun openFromNotification(screen: String?) {
        AssistScreen.entries.firstOrNull { it.name == screen }?.let(::navigate)
    }

    fun onAppForeground() {
        // Coming back after a first load catches up on what changed meanwhile.
        if (!appInForeground.getAndSet(true) && _state.value.lastSyncAt != null) refreshSilently()
    }

    fun onAppBackground() {
        appInForeground.set(false)
    }

    fun refresh() = launchIo { load(bootstrap = true, loading = true, silent = false) }

    fun refreshDataOnly() = launchIo { load(bootstrap = false, loading = true, silent = false) }

    fun refreshSilently() = launchIo { load(bootstrap = false, loading = false, silent = true) }

    fun refreshConfigurationSilently() = launchIo { load(bootstrap = true, loading = false, silent = true) }

    private suspend fun load(bootstrap: Boolean, loading: Boolean, silent: Boolean) {
        if (!_state.value.loggedIn) return
        if (loading) _state.update { it.copy(loading = true) }
        try {
            if (bootstrap) loadBootstrap()
            loadScreen(_state.value.screen)
            _state.update { it.copy(lastSyncAt = System.currentTimeMillis(), serviceOnline = true, serviceChecked = true) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (isNetworkFailure(error)) confirmNetworkFailure()
            if (!silent || error is AssistApiException && error.status == 401) fail(error)
        } finally {
            if (loading) _state.update { it.copy(loading = false) }
        }
    }

    /** Loads the rows of a screen; they are dropped if the assistant has moved on meanwhile. */
    private suspend fun loadScreen(screen: AssistScreen) {
        val s = _state.value
        when (screen) {
            AssistScreen.VALIDATION, AssistScreen.URGENT -> {
                val status = if (screen == AssistScreen.URGENT) "without-request" else s.status
                val d = api.get("/v1/events?source=${encode(s.source)}&status=${encode(status)}&q=${encode(s.query)}")
                _state.update { if (it.screen != screen) it else it.copy(items = d.array("items")) }
            }
            AssistScreen.MANAGEMENT_DEPOSITS -> {
                val d = api.get("/v1/management-deposits?platformId=${encode(s.managementDepositPlatformId)}&q=${encode(s.query)}")
                _state.update {
                    if (it.screen != screen) it else it.copy(
                        managementDeposits = d.array("items"),
                        managementDepositPlatforms = d.array("platforms"),
                        managementDepositTotal = d.optInt("total"),
                        managementDepositFiltered = d.optInt("filtered"),
                    )
                }
            }
            AssistScreen.MESSAGES -> {
                val d = api.get(messagesPath(s, null))
                _state.update { if (it.screen != screen) it else it.copy(items = d.array("items"), messagesNextCursor = d.text("nextCursor").ifBlank { null }) }
            }
            else -> Unit
        }
    }

    fun probeService() = launchIo {
        val online = api.probeService()
        _state.update { it.copy(serviceOnline = online, serviceChecked = true, lastSyncAt = if (online) System.currentTimeMillis() else it.lastSyncAt) }
    }

    internal fun isNetworkFailure(error: Throwable): Boolean = error is IOException && error !is AssistApiException

    /** A network failure is confirmed by the health probe before the service is shown offline. */
    internal suspend fun confirmNetworkFailure() {
        val online = api.probeService()
        _state.update { it.copy(serviceOnline = online, serviceChecked = true, error = if (online) it.error else "Service NORDEZA injoignable. Vérifiez la connexion puis réessayez.") }
    }

    internal fun fail(error: Throwable) {
        // A refused session logs out: the login form comes back.
        if (error is AssistApiException && error.status == 401 && _state.value.loggedIn) {
            api.cookieJar.clear()
            _state.value = AssistUiState(error = "Session expirée. Reconnectez-vous.")
            return
        }
        val message = if (isNetworkFailure(error)) "Connexion au service impossible. Vérifiez le réseau puis réessayez." else error.message?.trim().orEmpty().ifBlank { "L’opération n’a pas abouti." }
        _state.update { it.copy(error = message) }
    }

    /** Marks the row WORKING, then runs the action in the background. */
    internal fun runRowAction(id: String, remove: Boolean, workingMessage: String? = null, block: suspend () -> Unit) {
        _state.update { it.copy(rowProgress = it.rowProgress + (id to RowProgress.WORKING), rowMessages = if (workingMessage == null) it.rowMessages - id else it.rowMessages + (id to workingMessage)) }
        launchIo { AssistViewModelRowAction(block, remove, this@AssistViewModel, id, workingMessage).invoke() }
    }

    /** Removes the handled rows from every list; on VALIDATION the message becomes a banner. */
    internal fun successAndRemove(handled: Set<String>, title: String, message: String) {
        val banner = _state.value.screen == AssistScreen.VALIDATION
        _state.update { s ->
            s.copy(
                items = s.items.filterNot { it.text("id") in handled },
                managementPending = s.managementPending.filterNot { it.text("id") in handled },
                managementDeposits = s.managementDeposits.filterNot { it.text("id") in handled },
                rowProgress = s.rowProgress - handled,
                rowMessages = s.rowMessages - handled,
                notice = if (banner) title else message,
            )
        }
        if (banner) enqueueValidationBanners(listOf(ValidationBannerItem(message, false)))
    }

    internal fun successAndRemove(id: String, message: String) = successAndRemove(setOf(id), message, message)

    /** The first banner becomes the active one when none is shown; the others wait in order. */
    internal fun enqueueValidationBanners(banners: List<ValidationBannerItem>) = _state.update { s ->
        val waiting = s.validationBannerQueue + banners
        val next = waiting.firstOrNull()
        if (!s.validationBanner.isNullOrBlank() || next == null) s.copy(validationBannerQueue = waiting)
        else s.copy(validationBanner = next.text, validationBannerIsWarning = next.isWarning, validationBannerId = next.id, validationBannerQueue = waiting.drop(1))
    }

    fun dismissValidationBanner(id: String) = _state.update { s ->
        if (id != (s.validationBannerId ?: "active-validation-banner")) return@update s.copy(validationBannerQueue = s.validationBannerQueue.filterNot { it.id == id })
        val next = s.validationBannerQueue.firstOrNull()
        s.copy(validationBanner = next?.text, validationBannerIsWarning = next?.isWarning ?: false, validationBannerId = next?.id, validationBannerQueue = s.validationBannerQueue.drop(1))
    }

    fun setSource(source: String) {
        _state.update { it.copy(source = source) }
        refreshDataOnly()
    }

    fun setValidationStatus(status: String) {
        _state.update { it.copy(status = status) }
        refreshDataOnly()
    }

    fun setQuery(query: String) = _state.update { it.copy(query = query) }

    fun search() = refreshDataOnly()

    /** Validates a queue row; the row stays WORKING until the outcome is known. */
    fun startValidation(item: JSONObject, phoneReviewCandidate: JSONObject? = null) =
        runRowAction(item.text("id"), remove = true, workingMessage = "Validation en cours…") { validate(item, phoneReviewCandidate) }

    fun setManagementDepositFreeOnly(freeOnly: Boolean) = _state.update { it.copy(managementDepositFreeOnly = freeOnly) }

    fun showMoreManagementDeposits() = _state.update { it.copy(managementDepositVisibleLimit = it.managementDepositVisibleLimit + 20) }

    /** With an amount the assistant typed; without one, the card's own amount goes at once. */
    fun startManagementDepositApproval(item: JSONObject, amount: String?) =
        runRowAction(item.text("id"), remove = true, workingMessage = "Envoi à Management…") {
            if (amount == null) approveManagementDepositInstantly(item) else approveManagementDeposit(amount, item)
        }

    /** Follows an approval job the way validate does, and gives back its final state. */
    internal suspend fun awaitManagementApproval(response: JSONObject): JSONObject {
        if (!response.optBoolean("pending", false) || response.text("id").isBlank()) return response
        val until = System.currentTimeMillis() + 180_000
        while (System.currentTimeMillis() < until) {
            delay(900)
            val job = api.get("/v1/assistant-approvals/${encode(response.text("id"))}").objectOrNull("job") ?: JSONObject()
            val state = job.text("state").uppercase(Locale.ROOT)
            if (state == "RECONCILING") throw ApprovalPendingException(job.text("message").ifBlank { "Management poursuit le rapprochement. Ne recliquez pas." })
            if (state in setOf("CONFIRMED", "SUCCESS", "APPROVED", "REJECTED", "EXPIRED", "RETRYABLE_FAILED")) return job
        }
        throw ApprovalPendingException("Management n’a pas encore répondu. La demande reste affichée, sans nouvelle soumission.")
    }

    fun setMessageDirection(direction: String) {
        _state.update { it.copy(messageDirection = direction) }
        refreshDataOnly()
    }

    private fun messagesPath(s: AssistUiState, cursor: String?): String =
        "/v1/messages?direction=${encode(s.messageDirection)}&source=${encode(s.source)}&q=${encode(s.query)}" + (cursor?.let { "&cursor=${encode(it)}" } ?: "")

    fun loadMoreMessages() {
        val cursor = _state.value.messagesNextCursor ?: return
        launchIo {
            _state.update { it.copy(loading = true) }
            try {
                val d = api.get(messagesPath(_state.value, cursor))
                _state.update { it.copy(items = it.items + d.array("items"), messagesNextCursor = d.text("nextCursor").ifBlank { null }) }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                fail(error)
            } finally {
                _state.update { it.copy(loading = false) }
            }
        }
    }

    suspend fun validate(item: JSONObject, phoneReviewCandidate: JSONObject?) {
        val source = item.text("source")
        val id = item.text("id")
        val fields = JSONObject()
        // Without a phone review candidate the body stays empty and no mismatch confirmation is
        // sent.
        phoneReviewCandidate?.let {
            fields.put("requestNumber", it.text("requestNumber"))
                .put("confirmPhoneMismatch", true)
        }
        val result = try {
            api.post("/v1/events/${encode(source)}/${encode(id)}/validate", fields, true) as JSONObject
        } catch (error: AssistApiException) {
            when (error.code) {
                "order_not_found", "management_request_not_found" ->
                    throw IllegalStateException("La demande est encore en cours de vérification sur Management")
                "approval_in_progress", "approval_lane_conflict" ->
                    throw ApprovalPendingException("Une seule validation est engagée. Le robot attend la confirmation du résultat ; ne recliquez pas.")
                "phone_comparison_required", "phone_review_candidate_expired" ->
                    throw IllegalStateException("Les numéros doivent être comparés de nouveau avant la validation")
                else -> throw error
            }
        }
        // A pending approval is polled for up to three minutes before giving up.
        val final = if (result.optBoolean("pending", false) && result.text("id").isNotBlank()) {
            val approvalId = result.text("id")
            // 180 000 ms with a 900 ms delay allows about 200 polls.
            val until = System.currentTimeMillis() + 180_000
            var job = result
            while (System.currentTimeMillis() < until) {
                delay(900)
                val body = api.get("/v1/assistant-approvals/${encode(approvalId)}") as JSONObject
                // A missing job becomes an empty object, so its blank state keeps the loop
                // polling.
                job = body.objectOrNull("job") ?: JSONObject()
                val state = job.text("state").uppercase(Locale.ROOT)
                // Reconciling stops polling at once and is reported as pending, so the user is
                // told not to resubmit.
                if (state == "RECONCILING") {
                    throw ApprovalPendingException(
                        job.text("message").ifBlank {
                            "Le robot Assistant poursuit le rapprochement. Ne recliquez pas."
                        }
                    )
                }
                if (state == "CONFIRMED") break
                if (state == "RETRYABLE_FAILED" || state == "EXPIRED" || state == "REJECTED") {
                    throw IllegalStateException(job.text("message").ifBlank { "La validation n’a pas abouti" })
                }
            }
            // A timeout ends here as pending, never as failure, because the approval may still
            // complete after polling stops.
            if (job.text("state").uppercase(Locale.ROOT) !in setOf("CONFIRMED", "SUCCESS", "APPROVED")) {
                throw ApprovalPendingException(
                    "Le robot Assistant poursuit la vérification du résultat. Ne recliquez pas."
                )
            }
            job
        } else result
        // Success requires no pending flag and a state or status of CONFIRMED, whichever path
        // produced the result.
        val confirmed = final.optBoolean("pending", false).not() &&
            (final.text("state", "status").uppercase(Locale.ROOT)) == "CONFIRMED"
        if (!confirmed && final.text("code") in setOf("order_not_found", "management_request_not_found")) {
            throw IllegalStateException("La demande est encore en cours de vérification sur Management")
        }
        if (!confirmed && final.text("message", "error").isNotBlank()) {
            throw IllegalStateException(final.text("message", "error"))
        }
        if (!confirmed) {
            throw ApprovalPendingException(
                "La confirmation Management n’est pas encore disponible. La transaction reste dans la file, sans nouvelle soumission."
            )
        }
        // The linked set keeps the event id first and drops repeats. A key "a:42" adds "42", and a
        // key without a colon is kept whole.
        val handled = linkedSetOf<String>()
        handled += id
        handled += final.strings("handledEventKeys").map { it.substringAfter(':') }.filter { it.isNotBlank() }
        val proof = item.objectOrNull("proof") ?: JSONObject()
        val request = item.objectOrNull("managementRequest") ?: JSONObject()
        val requestNumber = request.text("requestNumber").takeIf { it.isNotBlank() }
        // Blank parts are dropped, so missing fields leave no stray separators.
        val summary = listOf(
            item.text("platform", "device"),
            proof.amount("amount"),
            requestNumber?.let { "demande № $it" } ?: "",
        ).filter { it.isNotBlank() }.joinToString(" · ")
        // A failed bootstrap reload is ignored, so the confirmed payment is still reported and
        // removed.
        runCatching { loadBootstrap() }
        successAndRemove(
            handled,
            "Transaction validée et effectuée correctement",
            "Paiement confirmé" + (if (summary.isBlank()) "" else " · $summary") +
                ". Transaction validée et retirée de la file.",
        )
    }

    companion object {
        /** Screens whose rows a realtime signal reloads silently. */
        internal val AUTO_REFRESH_SCREENS = setOf(
            AssistScreen.HOME, AssistScreen.VALIDATION, AssistScreen.URGENT, AssistScreen.MANAGEMENT_DEPOSITS,
            AssistScreen.WITHDRAWALS, AssistScreen.MESSAGES, AssistScreen.CLAIMS, AssistScreen.ANNULATIONS,
            AssistScreen.HISTORY, AssistScreen.PARTNER,
        )
    }
}
