/*
 * Keeps the whole assistant UI in one AssistUiState flow and turns screen actions into AssistApi
 * calls whose answers are written back into it. Actions run on the IO dispatcher: plain ones
 * report failures through fail, row actions first mark their key WORKING in rowProgress, and
 * reloads go through load, which fetches the bootstrap and then the rows of the screen shown at
 * that moment. A 401 while logged in clears the cookies and resets the state to the login form.
 * Approvals and payments are polled every 900 ms for at most three minutes, and validation
 * messages pass through a banner queue.
 */
package io.nordeza.assist

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.Locale
import java.util.UUID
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
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Five helper classes get this instance as a constructor argument and work on it from outside this
 * class.
 */
class AssistViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One client serves the whole lifetime of the view model; its cookie jar decides loggedIn at
     * start and after login.
     */
    internal val api = AssistApi(application)
    // The session decides the start: with stored cookies the app opens logged in.
    internal val _state = MutableStateFlow(AssistUiState(loggedIn = api.cookieJar.hasSession()))
    /**
     * Read-only view for the screens; writes go through _state.update, which may run its lambda
     * more than once under contention, so the lambdas here only compute a copy.
     */
    val state: StateFlow<AssistUiState> = _state.asStateFlow()
    /**
     * Holds the last lifecycle signal; getAndSet in onAppForeground lets only the switch from
     * background to foreground trigger a silent refresh.
     */
    internal val appInForeground = AtomicBoolean(false)

    init {
        // Both collectors live on the view model's scope and stop when it is cleared;
        // invalidations are handed to a collector object built with this instance.
        viewModelScope.launch { AssistRealtimeSignals.invalidations.collect(AssistViewModelRealtimeCollector(this@AssistViewModel)) }
        // Every inbox emission replaces recentMessages whole.
        viewModelScope.launch { AssistMessageInbox.messages.collect { messages -> _state.update { it.copy(recentMessages = messages) } } }
        // A session restored from cookies loads bootstrap and rows at once; without one, nothing
        // loads until login.
        if (_state.value.loggedIn) refresh()
    }

    // Network calls block, so every job runs on the IO dispatcher.
    private fun launchIo(block: suspend CoroutineScope.() -> Unit) {
        // State updates from these jobs happen on IO threads, which MutableStateFlow.update
        // allows; only claimWithdrawal switches to Main, for its callback.
        viewModelScope.launch(Dispatchers.IO, block = block)
    }

    /** Runs a job in the background; a failure is shown through fail. */
    private fun launchAction(block: suspend CoroutineScope.() -> Unit) = launchIo {
        // CancellationException is rethrown so that clearing the view model ends the job quietly
        // instead of showing an error; any other exception becomes state.error, or a logout on a
        // 401.
        try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            fail(error)
        }
    }

    /**
     * Percent-encodes one query or path piece, e.g. "a b&c" becomes "a%20b%26c", so typed text
     * cannot add parameters.
     */
    internal fun encode(value: String): String = Uri.encode(value)

    /**
     * The spinner is set here and load is called with loading = false, so it is not cleared
     * midway; the finally block clears it after the rows arrive or the error is shown.
     */
    fun login(identifier: String, password: String) = launchIo {
        _state.update { it.copy(loading = true, error = null) }
        try {
            api.login(identifier, password)
            // loggedIn follows the cookie jar, not the response body: without a session cookie the
            // form stays and load returns at once.
            _state.update { it.copy(loggedIn = api.cookieJar.hasSession()) }
            // The realtime service is started only for an opened session.
            if (_state.value.loggedIn) AssistRealtimeService.start(getApplication())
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
        // The server logout comes first, then the inbox and the state are reset; the fresh
        // AssistUiState drops screen, rows, filters and proofs alike.
        api.logout()
        AssistMessageInbox.clear()
        _state.value = AssistUiState()
    }

    /**
     * Public and suspending, because load, the PARTNER screen and validate all use it to refresh
     * the configuration fields from one response.
     */
    suspend fun loadBootstrap() {
        val response = api.get("/v1/bootstrap")
        val account = response.objectOrNull("account")
        // Without an account object, remoteAccount is null and accountError gets a fixed message;
        // with one, accountError is its own error text or null when blank, the email is null when
        // blank, and a missing licence gives an empty status.
        _state.update {
            it.copy(
                bootstrap = response,
                commission = response.objectOrNull("commission"),
                managementSummary = response.objectOrNull("managementSummary"),
                remoteAccount = account?.let { a -> RemoteAccount(a.text("email").ifBlank { null }, a.objectOrNull("licence")?.text("status").orEmpty()) },
                accountEmail = response.objectOrNull("user")?.text("email")?.ifBlank { null },
                accountError = if (account == null) "Compte distant indisponible" else account.text("error").ifBlank { null },
            )
        }
    }

    fun navigate(screen: AssistScreen) {
        // Another screen starts empty rather than showing the rows of the previous one.
        _state.update { it.copy(screen = screen, items = if (it.screen == screen) it.items else emptyList(), query = if (it.screen == screen) it.query else "", error = null) }
        // The query is reset like the items, and the error is always cleared; the reload fetches
        // only the new screen's rows, not the bootstrap. Navigating to the current screen keeps
        // its rows and query and reloads them.
        refreshDataOnly()
    }

    /** Opens the screen that a notification names, e.g. "VALIDATION"; an unknown name is ignored. */
    fun openFromNotification(screen: String?) {
        // The name must equal an entry's name exactly, so null or a different case opens nothing.
        AssistScreen.entries.firstOrNull { it.name == screen }?.let(::navigate)
    }

    /**
     * getAndSet returns the old value, so repeated foreground calls without a background in
     * between do nothing; lastSyncAt stays null until a first load succeeds, so nothing runs
     * before it.
     */
    fun onAppForeground() {
        // Coming back after a first load catches up on what changed meanwhile.
        if (!appInForeground.getAndSet(true) && _state.value.lastSyncAt != null) refreshSilently()
    }

    fun onAppBackground() {
        appInForeground.set(false)
    }

    /**
     * The four reloads differ only in their flags: refresh loads bootstrap and rows with the
     * spinner; refreshDataOnly reloads rows with the spinner; refreshSilently reloads rows without
     * spinner and hides errors other than a 401; refreshConfigurationSilently does the same
     * silently but with the bootstrap.
     */
    fun refresh() = launchIo { load(bootstrap = true, loading = true, silent = false) }

    fun refreshDataOnly() = launchIo { load(bootstrap = false, loading = true, silent = false) }

    fun refreshSilently() = launchIo { load(bootstrap = false, loading = false, silent = true) }

    fun refreshConfigurationSilently() = launchIo { load(bootstrap = true, loading = false, silent = true) }

    /**
     * The bootstrap loads before the rows, and lastSyncAt, serviceOnline and serviceChecked are
     * set only when both succeed, so a partial failure leaves the last sync time unchanged.
     */
    private suspend fun load(bootstrap: Boolean, loading: Boolean, silent: Boolean) {
        // Logged out, nothing is requested and no flag changes.
        if (!_state.value.loggedIn) return
        if (loading) _state.update { it.copy(loading = true) }
        try {
            if (bootstrap) loadBootstrap()
            // The screen is read again after the bootstrap, so the rows match what is shown now
            // rather than when the load began.
            loadScreen(_state.value.screen)
            _state.update { it.copy(lastSyncAt = System.currentTimeMillis(), serviceOnline = true, serviceChecked = true) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Only transport errors trigger the health probe. Example: a silent refresh that loses
            // the network leaves the probe's offline message in error; a non-silent one then has
            // it replaced by fail's network message.
            if (isNetworkFailure(error)) confirmNetworkFailure()
            // && binds tighter than ||, so a silent load still passes a 401 to fail and the
            // expired session logs out.
            if (!silent || error is AssistApiException && error.status == 401) fail(error)
        } finally {
            // The spinner is cleared only by the call that set it.
            if (loading) _state.update { it.copy(loading = false) }
        }
    }

    /** Loads the rows of a screen; they are dropped if the assistant has moved on meanwhile. */
    private suspend fun loadScreen(screen: AssistScreen) {
        // Filters come from this one snapshot, so a filter changed during the request does not mix
        // into it.
        val s = _state.value
        when (screen) {
            AssistScreen.VALIDATION, AssistScreen.URGENT -> {
                // URGENT always asks for status "without-request"; only VALIDATION uses the status
                // filter. Example: source "x", status "pending" and an empty query request
                // /v1/events?source=x&status=pending&q=.
                val status = if (screen == AssistScreen.URGENT) "without-request" else s.status
                val response = api.get("/v1/events?source=${encode(s.source)}&status=${encode(status)}&q=${encode(s.query)}")
                _state.update { if (it.screen != screen) it else it.copy(items = response.array("items")) }
            }
            AssistScreen.MANAGEMENT_DEPOSITS -> {
                // Deposits are filtered by platform id and query on the server; total and filtered
                // fall back to 0 when absent, as optInt does.
                val response = api.get("/v1/management-deposits?platformId=${encode(s.managementDepositPlatformId)}&q=${encode(s.query)}")
                _state.update {
                    if (it.screen != screen) it else it.copy(
                        managementDeposits = response.array("items"),
                        managementDepositPlatforms = response.array("platforms"),
                        managementDepositTotal = response.optInt("total"),
                        managementDepositFiltered = response.optInt("filtered"),
                    )
                }
            }
            AssistScreen.MESSAGES -> {
                // No cursor fetches the first page; a blank nextCursor becomes null, after which
                // loadMoreMessages does nothing.
                val response = api.get(messagesPath(s, null))
                _state.update { if (it.screen != screen) it else it.copy(items = response.array("items"), messagesNextCursor = response.text("nextCursor").ifBlank { null }) }
            }
            AssistScreen.WITHDRAWALS -> {
                val response = api.get("/v1/withdrawals")
                // One response fills three lists: pending goes to managementPending, actionable to
                // items and history to history.
                _state.update { if (it.screen != screen) it else it.copy(managementPending = response.array("pending"), items = response.array("actionable"), history = response.array("history")) }
            }
            AssistScreen.CLAIMS -> {
                val claims = api.get("/v1/claims?q=${encode(s.query)}").array("items")
                _state.update { if (it.screen != screen) it else it.copy(items = claims) }
                // Proof preloading runs as its own job after the rows are published, so load
                // stamps lastSyncAt without waiting for it.
                launchIo { AssistViewModelPrechargerLesPreuves(claims, this@AssistViewModel).invoke() }
            }
            AssistScreen.ANNULATIONS -> {
                val response = api.get("/v1/annulations")
                // ANNULATIONS, CONNECTPAY_HISTORY and MANAGEMENT_CONNECTIONS write fields of their
                // own without the screen check, so their result is stored whatever screen is shown
                // by then.
                _state.update { it.copy(annulations = response.array("items")) }
            }
            AssistScreen.HISTORY -> {
                val response = api.get("/v1/history")
                _state.update { if (it.screen != screen) it else it.copy(history = response.array("items")) }
            }
            AssistScreen.CONNECTPAY_HISTORY -> {
                // The page number goes in as a plain Int; the other four values are encoded.
                val response = api.get(
                    "/v1/connectpay/history?tab=${encode(s.connectPayTab)}&page=${s.connectPayPage}&platformId=${encode(s.connectPayPlatform)}" +
                        "&network=${encode(s.connectPayNetwork)}&q=${encode(s.query)}"
                )
                _state.update { it.copy(connectPayHistory = response) }
            }
            AssistScreen.BULK -> {
                val response = api.get("/v1/batches")
                _state.update { if (it.screen != screen) it else it.copy(items = response.array("items")) }
            }
            // The partner's platforms and their switches come with the bootstrap.
            AssistScreen.PARTNER -> loadBootstrap()
            AssistScreen.MANAGEMENT_CONNECTIONS -> {
                val response = api.get("/v1/management-connections")
                _state.update {
                    it.copy(
                        managementConnections = response.array("connections"),
                        managementConnectionAlerts = response.array("alerts"),
                        managementLoginProfile = response.objectOrNull("profile"),
                        managementLoginPlatforms = response.array("platforms"),
                        managementLoginAttempt = response.objectOrNull("attempt"),
                    )
                }
            }
            // These screens fetch no rows; load still records a successful sync for them.
            AssistScreen.HOME, AssistScreen.PAY, AssistScreen.ACCOUNT -> Unit
        }
    }

    fun probeService() = launchIo {
        val online = api.probeService()
        // An online answer stamps lastSyncAt with now; an offline one keeps the previous value.
        _state.update { it.copy(serviceOnline = online, serviceChecked = true, lastSyncAt = if (online) System.currentTimeMillis() else it.lastSyncAt) }
    }

    /**
     * Errors of type AssistApiException are never counted, whatever else they are; any other
     * IOException is.
     */
    internal fun isNetworkFailure(error: Throwable): Boolean = error is IOException && error !is AssistApiException

    /** A network failure is confirmed by the health probe before the service is shown offline. */
    internal suspend fun confirmNetworkFailure() {
        // When the probe answers, the existing error is kept and the caller's own message decides;
        // only an unreachable service writes the offline message.
        val online = api.probeService()
        _state.update { it.copy(serviceOnline = online, serviceChecked = true, error = if (online) it.error else "Service NORDEZA injoignable. Vérifiez la connexion puis réessayez.") }
    }

    /**
     * A 401 logs out only while loggedIn; a 401 during login itself falls through and shows its
     * message.
     */
    internal fun fail(error: Throwable) {
        // A refused session logs out: the login form comes back.
        if (error is AssistApiException && error.status == 401 && _state.value.loggedIn) {
            // The cookies go first so the next start does not restore the refused session; the
            // whole state, screen and proofs included, is then replaced.
            api.cookieJar.clear()
            _state.value = AssistUiState(error = "Session expirée. Reconnectez-vous.")
            return
        }
        // Network failures get a fixed text; other errors show their trimmed message, and a null
        // or blank one the generic fallback.
        val message = if (isNetworkFailure(error)) "Connexion au service impossible. Vérifiez le réseau puis réessayez." else error.message?.trim().orEmpty().ifBlank { "L’opération n’a pas abouti." }
        _state.update { it.copy(error = message) }
    }

    /** Marks the row WORKING, then runs the action in the background. */
    internal fun runRowAction(id: String, remove: Boolean, workingMessage: String? = null, block: suspend () -> Unit) {
        // A workingMessage is shown on the row; passing none removes any message left by an
        // earlier action on the same key.
        _state.update { it.copy(rowProgress = it.rowProgress + (id to RowProgress.WORKING), rowMessages = if (workingMessage == null) it.rowMessages - id else it.rowMessages + (id to workingMessage)) }
        // rowProgress and rowMessages share one key space, so prefixed keys such as "bulk" or
        // "platform-<id>-robot" keep non-row work apart from item ids.
        launchIo { AssistViewModelRowAction(block, remove, this@AssistViewModel, id, workingMessage).invoke() }
    }

    /** Removes the handled rows from every list; on VALIDATION the message becomes a banner. */
    internal fun successAndRemove(handled: Set<String>, title: String, message: String) {
        // On VALIDATION the notice gets the title and the banner the message; elsewhere the notice
        // gets the message.
        val banner = _state.value.screen == AssistScreen.VALIDATION
        if (banner) enqueueValidationBanners(listOf(ValidationBannerItem(message, false)))
        // Rows are dropped by id from items, managementPending and managementDeposits, and their
        // progress and row messages cleared; history is left as it is.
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
    }

    /**
     * With a single id the same text serves as title and message.
     */
    internal fun successAndRemove(id: String, message: String) = successAndRemove(setOf(id), message, message)

    /** The first banner becomes the active one when none is shown; the others wait in order. */
    internal fun enqueueValidationBanners(banners: List<ValidationBannerItem>) = _state.update { s ->
        val waiting = s.validationBannerQueue + banners
        val next = waiting.firstOrNull()
        // A blank active banner counts as none. Example: none shown, queue empty, banners [A, B]
        // make A active and leave B waiting; with a banner shown, A and B are only appended.
        if (!s.validationBanner.isNullOrBlank() || next == null) s.copy(validationBannerQueue = waiting)
        else s.copy(validationBanner = next.text, validationBannerIsWarning = next.isWarning, validationBannerId = next.id, validationBannerQueue = waiting.drop(1))
    }

    fun dismissValidationBanner(id: String) = _state.update { s ->
        if (id != (s.validationBannerId ?: "active-validation-banner")) return@update s.copy(validationBannerQueue = s.validationBannerQueue.filterNot { it.id == id })
        val next = s.validationBannerQueue.firstOrNull()
        // Dismissing the active banner promotes the first waiting one; with the queue empty every
        // banner field goes back to null or false.
        s.copy(validationBanner = next?.text, validationBannerIsWarning = next?.isWarning ?: false, validationBannerId = next?.id, validationBannerQueue = s.validationBannerQueue.drop(1))
    }

    /** The root has shown the notice and the error; they leave the state. */
    fun clearMessages() = _state.update { it.copy(notice = null, error = null) }

    fun setSource(source: String) {
        // The source filter is used by the VALIDATION, URGENT and MESSAGES requests.
        _state.update { it.copy(source = source) }
        refreshDataOnly()
    }

    fun setValidationStatus(status: String) {
        // URGENT ignores this status, so only VALIDATION rows change.
        _state.update { it.copy(status = status) }
        refreshDataOnly()
    }

    /**
     * Typing does not reload; search sends the query.
     */
    fun setQuery(query: String) = _state.update { it.copy(query = query) }

    fun search() = refreshDataOnly()

    /** Validates a queue row; the row stays WORKING until the outcome is known. */
    fun startValidation(item: JSONObject, phoneReviewCandidate: JSONObject? = null) =
        runRowAction(item.text("id"), remove = true, workingMessage = "Validation en cours…") { validate(item, phoneReviewCandidate) }

    /**
     * Changes state only; no request is made.
     */
    fun setManagementDepositFreeOnly(freeOnly: Boolean) = _state.update { it.copy(managementDepositFreeOnly = freeOnly) }

    /**
     * Each call shows 20 more deposits without fetching anything.
     */
    fun showMoreManagementDeposits() = _state.update { it.copy(managementDepositVisibleLimit = it.managementDepositVisibleLimit + 20) }

    /** With an amount the assistant typed; without one, the card's own amount goes at once. */
    fun startManagementDepositApproval(item: JSONObject, amount: String?) =
        runRowAction(item.text("id"), remove = true, workingMessage = "Envoi à Management…") {
            if (amount == null) approveManagementDepositInstantly(item) else approveManagementDeposit(amount, item)
        }

    /** Follows an approval job the way validate does, and gives back its final state. */
    internal suspend fun awaitManagementApproval(response: JSONObject): JSONObject {
        // A response that is not pending, or has no id to follow, is already final and comes back
        // unchanged.
        if (!response.optBoolean("pending", false) || response.text("id").isBlank()) return response
        // With 900 ms between polls this allows about 200 requests before the timeout.
        val until = System.currentTimeMillis() + 180_000
        while (System.currentTimeMillis() < until) {
            delay(900)
            // A body without job reads as an empty state, which keeps the loop polling.
            val job = api.get("/v1/assistant-approvals/${encode(response.text("id"))}").objectOrNull("job") ?: JSONObject()
            val state = job.text("state").uppercase(Locale.ROOT)
            if (state == "RECONCILING") throw ApprovalPendingException(job.text("message").ifBlank { "Management poursuit le rapprochement. Ne recliquez pas." })
            // Failure states are returned, not thrown, so the caller decides; validate throws on
            // them instead.
            if (state in setOf("CONFIRMED", "SUCCESS", "APPROVED", "REJECTED", "EXPIRED", "RETRYABLE_FAILED")) return job
        }
        throw ApprovalPendingException("Management n’a pas encore répondu. La demande reste affichée, sans nouvelle soumission.")
    }

    fun setMessageDirection(direction: String) {
        _state.update { it.copy(messageDirection = direction) }
        refreshDataOnly()
    }

    /**
     * Example: direction "in", source "s", an empty query and cursor "c1" give
     * /v1/messages?direction=in&source=s&q=&cursor=c1; a null cursor leaves the last part out.
     */
    private fun messagesPath(s: AssistUiState, cursor: String?): String =
        "/v1/messages?direction=${encode(s.messageDirection)}&source=${encode(s.source)}&q=${encode(s.query)}" + (cursor?.let { "&cursor=${encode(it)}" } ?: "")

    fun loadMoreMessages() {
        // Without a next cursor there is nothing more to load.
        val cursor = _state.value.messagesNextCursor ?: return
        // The spinner is set before the job starts and cleared in finally even when the request
        // fails; launchAction reports the failure.
        _state.update { it.copy(loading = true) }
        launchAction {
            try {
                val response = api.get(messagesPath(_state.value, cursor))
                // New rows are appended to items and the cursor moves on; the filters are those
                // current when the request is built.
                _state.update { it.copy(items = it.items + response.array("items"), messagesNextCursor = response.text("nextCursor").ifBlank { null }) }
            } finally {
                _state.update { it.copy(loading = false) }
            }
        }
    }

    /**
     * The id is encoded but kind is not, so kind may hold slashes. Example: kind "withdrawals", id
     * "w 1" and "/claim" give /v1/withdrawals/w%201/claim.
     */
    private fun path(kind: String, item: JSONObject, action: String = "") = "/v1/$kind/${encode(item.text("id"))}$action"

    // ---- Withdrawals ----

    /** Claims the withdrawal for this assistant; once the server agrees, onClaimed opens the payment app. */
    fun claimWithdrawal(item: JSONObject, onClaimed: () -> Unit) = runRowAction(item.text("id"), remove = false) {
        // The row stays, and the reload after the callback brings its new state.
        api.post(path("withdrawals", item, "/claim"), idempotency = true)
        // Switched to Main before the callback, which runs only once the claim request has
        // succeeded.
        withContext(Dispatchers.Main) { notifyClaimed(onClaimed) }
        refreshDataOnly()
    }

    /** Keeps the picked proof under the row id until the withdrawal is confirmed. */
    fun attachWithdrawalProof(item: JSONObject, uri: Uri) = launchAction {
        // Reading the picked file can fail; launchAction turns that into an error and nothing is
        // stored.
        val proof = AssistApi.proof(getApplication(), uri)
        // Keyed by the bare row id, which confirmWithdrawal reads back.
        _state.update { it.copy(proofs = it.proofs + (item.text("id") to proof)) }
    }

    fun confirmWithdrawal(item: JSONObject) = runRowAction(item.text("id"), remove = true) {
        val id = item.text("id")
        val proof = _state.value.proofs[id]
        // Checked before any request, so a missing required proof fails the row locally.
        if (item.optBoolean("proofRequired") && proof == null) throw IllegalArgumentException("Joignez la preuve du paiement avant de confirmer")
        // Without a proof the body carries JSON null.
        api.post(path("withdrawals", item, "/confirm"), JSONObject().put("proof", proof ?: JSONObject.NULL), idempotency = true, timeoutSeconds = 60)
        // The stored proof is dropped only after the server has confirmed.
        _state.update { it.copy(proofs = it.proofs - id) }
        successAndRemove(id, "Retrait payé et confirmé · ${item.amount("amount")}")
    }

    fun rejectWithdrawal(item: JSONObject, reason: String, comment: String) = runRowAction(item.text("id"), remove = true) {
        // A blank reason fails before any request; the comment is sent trimmed.
        if (reason.isBlank()) throw IllegalArgumentException("Choisissez le motif du rejet")
        api.post(path("withdrawals", item, "/reject"), JSONObject().put("reason", reason).put("comment", comment.trim()), idempotency = true)
        successAndRemove(item.text("id"), "Retrait rejeté sur Management · $reason")
    }

    fun retryWithdrawal(item: JSONObject) = runRowAction(item.text("id"), remove = false) {
        // Retry and retry approval keep the row and reload to show its new state.
        api.post(path("withdrawals", item, "/retry"), idempotency = true)
        refreshDataOnly()
    }

    fun approveWithdrawalRetry(item: JSONObject) = runRowAction(item.text("id"), remove = false) {
        api.post(path("withdrawals", item, "/retry/approve"), idempotency = true)
        refreshDataOnly()
    }

    // ---- Claims ----

    private fun replaceItem(updated: JSONObject?) {
        // A null update, or one whose id matches no row, leaves items as they are.
        val id = updated?.text("id") ?: return
        _state.update { s -> s.copy(items = s.items.map { if (it.text("id") == id) updated else it }) }
    }

    /** Asks the operator side again about the claim and shows what it found. */
    fun searchClaim(item: JSONObject) = runRowAction(item.text("id"), remove = false) {
        val response = api.post(path("claims", item, "/search"), idempotency = true, timeoutSeconds = 60)
        replaceItem(response.objectOrNull("claim"))
        // The server's message is stored on the row even when blank.
        _state.update { it.copy(rowMessages = it.rowMessages + (item.text("id") to response.text("message"))) }
    }

    /** Loads the claim with its control journal (events with rulesJson). */
    fun loadClaimDetails(item: JSONObject) = launchAction { replaceItem(api.get(path("claims", item)).objectOrNull("claim")) }

    fun openMessagesForClaim(query: String) {
        // Unlike navigate, the query is set to the given text instead of cleared, so the messages
        // load already filtered.
        _state.update { it.copy(screen = AssistScreen.MESSAGES, items = emptyList(), query = query, error = null) }
        refreshDataOnly()
    }

    /** A proof chosen on the phone shows on the card as its "local" attachment. */
    fun attachClaimProof(item: JSONObject, uri: Uri) = launchAction {
        val proof = AssistApi.proof(getApplication(), uri)
        // The key "claim-view-<id>-local" is the one syncClaimOperator reads back.
        _state.update { it.copy(proofs = it.proofs + ("claim-view-${item.text("id")}-local" to proof)) }
    }

    /** The manual operator sync of the editor, with the local proof when there is one. */
    fun syncClaimOperator(item: JSONObject, newStatus: String, reason: String, comment: String) = runRowAction(item.text("id"), remove = false) {
        val proof = _state.value.proofs["claim-view-${item.text("id")}-local"]
        // mode is always "manual"; a missing local proof is sent as JSON null.
        val body = JSONObject().put("mode", "manual").put("newStatus", newStatus).put("reason", reason).put("comment", comment).put("proof", proof ?: JSONObject.NULL)
        val response = api.post(path("claims", item, "/operator-sync"), body, idempotency = true, timeoutSeconds = 60)
        replaceItem(response.objectOrNull("claim"))
        _state.update { it.copy(rowMessages = it.rowMessages + (item.text("id") to "Synchronisation opérateur enregistrée")) }
    }

    // ---- Pay ----

    /** The payment screen has checked the network, the number and the amount. */
    fun startPayment(network: String, phone: String, amount: Long) {
        // The journey shows SENDING before the job starts, so the screen reacts at once.
        _state.update { it.copy(paymentJourney = PaymentJourney(PaymentStage.SENDING, phone, amount, network, message = "Envoi de la demande au réseau…")) }
        launchIo {
            try {
                val response = api.post("/v1/payments", JSONObject().put("network", network).put("phone", phone).put("amount", amount), idempotency = true, timeoutSeconds = 60)
                // jobId and operator are copied only onto a journey that still exists; a cleared
                // journey stays null.
                _state.update { it.copy(paymentJourney = it.paymentJourney?.copy(jobId = response.text("jobId"), operator = response.text("operator"))) }
                followPayment(response.text("jobId"))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // A failure marks the journey FAILED with the error text and also sets the general
                // error through fail.
                _state.update { it.copy(paymentJourney = it.paymentJourney?.copy(stage = PaymentStage.FAILED, message = error.message.orEmpty())) }
                fail(error)
            }
        }
    }

    /** Follows the payment job until it is CONFIRMED or FAILED, for at most three minutes. */
    suspend fun followPaymentJob(jobId: String) {
        // The first poll runs at once, later ones every 900 ms.
        val until = System.currentTimeMillis() + 180_000
        while (System.currentTimeMillis() < until) {
            val job = api.get("/v1/payments/${encode(jobId)}").objectOrNull("job") ?: JSONObject()
            // An unknown or missing state is shown as SENDING, so polling goes on.
            val stage = PaymentStage.entries.firstOrNull { it.name == job.text("state").uppercase(Locale.ROOT) } ?: PaymentStage.SENDING
            _state.update { it.copy(paymentJourney = it.paymentJourney?.copy(stage = stage, message = job.text("message"))) }
            // Only CONFIRMED and FAILED end the loop early; when the deadline passes the function
            // returns without error and the last stage stays shown.
            if (stage == PaymentStage.CONFIRMED || stage == PaymentStage.FAILED) return
            delay(900)
        }
    }

    fun clearPaymentJourney() = _state.update { it.copy(paymentJourney = null) }

    // ---- Bulk payment ----

    /** The input and idempotency key of the batch last sent without an answer. */
    internal var batchIntent: Pair<String, String>? = null

    /** Keeps the key while the input is unchanged, so a batch sent again is not paid twice. */
    internal fun intentKey(previous: Pair<String, String>?, input: String): Pair<String, String> =
        if (previous?.first == input) previous else input to "batch-${UUID.randomUUID()}"

    /**
     * Progress is tracked under the fixed key "bulk".
     */
    fun sendBulkPayment(rows: List<JSONObject>, platformId: String, pin: String) =
        runRowAction("bulk", remove = false) { createBulkPayment(rows, platformId, pin) }

    // ---- ConnectPay history ----

    private fun reloadConnectPay(change: (AssistUiState) -> AssistUiState) {
        // The change is applied before the reload, so the request reads the new tab, page or
        // filter.
        _state.update(change)
        refreshDataOnly()
    }

    /**
     * Changing tab, platform or network goes back to page 1; setConnectPayPage changes only the
     * page.
     */
    fun setConnectPayTab(tab: String) = reloadConnectPay { it.copy(connectPayTab = tab, connectPayPage = 1) }

    fun setConnectPayPage(page: Int) = reloadConnectPay { it.copy(connectPayPage = page) }

    fun setConnectPayPlatform(platformId: String) = reloadConnectPay { it.copy(connectPayPlatform = platformId, connectPayPage = 1) }

    fun setConnectPayNetwork(network: String) = reloadConnectPay { it.copy(connectPayNetwork = network, connectPayPage = 1) }

    /** Loads a row's proof into proofs under "connectpay-<id>". */
    fun viewConnectPayProof(item: JSONObject) = launchAction {
        // The prefix keeps these proofs apart from withdrawal and claim proofs in the same map.
        val proof = api.get(path("connectpay/history", item, "/proof"), 20L)
        _state.update { it.copy(proofs = it.proofs + ("connectpay-${item.text("id")}" to proof)) }
    }

    // ---- Partner ----

    fun togglePlatform(item: JSONObject, robot: Boolean) =
        runRowAction("platform-${item.text("id")}-${if (robot) "robot" else "active"}", remove = false) { AssistViewModelTogglePlatform(robot, item, this).invoke() }

    // ---- Management connections ----

    private suspend fun managementLoginStep(call: suspend () -> JSONObject) {
        try {
            // A response without attempt clears the shown attempt.
            val attempt = call().objectOrNull("attempt")
            _state.update { it.copy(managementLoginAttempt = attempt) }
            // An opened session shows among the connections; its message says so at the top.
            if (attempt?.optBoolean("ok") == true) {
                _state.update { it.copy(notice = attempt.text("message")) }
                refreshDataOnly()
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // A failed step clears the attempt so the form can start again.
            _state.update { it.copy(managementLoginAttempt = null) }
            fail(error)
        }
    }

    fun startManagementLogin(platformId: String, label: String, username: String, password: String) {
        // A placeholder attempt without an id is shown at once while the session opens.
        _state.update { it.copy(managementLoginAttempt = JSONObject().put("libelle", "Connexion à Management").put("message", "Ouverture de la session…").put("tourne", true)) }
        launchIo {
            managementLoginStep {
                // Label and username are trimmed; the password is sent as typed.
                val body = JSONObject().put("platformId", platformId).put("label", label.trim()).put("username", username.trim()).put("password", password)
                api.post("/v1/management-connections/login", body, idempotency = true, timeoutSeconds = 60)
            }
        }
    }

    fun submitManagementLoginCode(code: String) {
        // Needs a shown attempt, whose id goes into the path.
        val attempt = _state.value.managementLoginAttempt ?: return
        launchIo { managementLoginStep { api.post(path("management-connections/login", attempt, "/code"), JSONObject().put("code", code), idempotency = true, timeoutSeconds = 60) } }
    }

    fun cancelManagementLogin() {
        val attempt = _state.value.managementLoginAttempt ?: return
        // Cleared at once so the dialog closes before the server answers.
        _state.update { it.copy(managementLoginAttempt = null) }
        launchAction {
            // Only an attempt with an id is deleted on the server; the placeholder is simply
            // dropped.
            if (attempt.text("id").isNotBlank()) api.delete(path("management-connections/login", attempt))
            // A reload that ran meanwhile may have brought the attempt back.
            _state.update { it.copy(managementLoginAttempt = null) }
        }
    }

    /**
     * Progress is tracked under "management-connection-new", since a new connection has no id yet.
     */
    fun saveManagementConnection(platformId: String, label: String, cookiesJson: String) =
        runRowAction("management-connection-new", remove = false) { AssistViewModelSaveManagementConnection(platformId, cookiesJson, this, label).invoke() }

    fun testManagementConnection(connection: JSONObject) = runRowAction("management-connection-${connection.text("id")}", remove = false) {
        val response = api.post(path("management-connections", connection, "/test"), idempotency = true, timeoutSeconds = 45)
        // check throws IllegalStateException with the server message, or a fixed text, when ok is
        // false, which fails the row action.
        check(response.optBoolean("ok")) { response.text("message").ifBlank { "La session Management ne répond pas" } }
        _state.update { it.copy(notice = response.text("message").ifBlank { "Connexion active" }) }
        refreshDataOnly()
    }

    /**
     * Shares its row key with testManagementConnection for the same connection.
     */
    fun removeManagementConnection(connection: JSONObject) = runRowAction("management-connection-${connection.text("id")}", remove = false) {
        api.delete(path("management-connections", connection))
        _state.update { it.copy(notice = "Connexion retirée") }
        refreshDataOnly()
    }

    // ---- Account ----

    /** A one-time secret that opens this session in a browser. */
    fun createBrowserLink() {
        // browserLinkBusy is set before the job and cleared in finally, whether the request
        // succeeds or fails.
        _state.update { it.copy(browserLinkBusy = true) }
        launchAction {
            try {
                // The secret stays in state until a new one replaces it.
                _state.update { it.copy(browserLinkSecret = api.post("/v1/auth/browser-link", idempotency = true).text("secret")) }
            } finally {
                _state.update { it.copy(browserLinkBusy = false) }
            }
        }
    }

    /**
     * Posts the validation, maps known error codes to messages, follows a pending approval,
     * decides success, then removes every handled row.
     */
    suspend fun validate(item: JSONObject, phoneReviewCandidate: JSONObject?) {
        val source = item.text("source")
        val id = item.text("id")
        val fields = JSONObject()
        // With a phone review candidate, its request number is sent and the number mismatch
        // confirmed; without one the body is empty.
        phoneReviewCandidate?.let {
            fields.put("requestNumber", it.text("requestNumber"))
                .put("confirmPhoneMismatch", true)
        }
        val result = try {
            api.post("/v1/events/${encode(source)}/${encode(id)}/validate", fields, true)
        } catch (error: AssistApiException) {
            // Known codes become messages the assistant can act on, and ApprovalPendingException
            // marks cases where a new click must not resubmit; other codes are rethrown unchanged.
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
            // Unlike awaitManagementApproval, failure states throw here with the job's message.
            val approvalId = result.text("id")
            val until = System.currentTimeMillis() + 180_000
            var job = result
            while (System.currentTimeMillis() < until) {
                delay(900)
                val body = api.get("/v1/assistant-approvals/${encode(approvalId)}")
                job = body.objectOrNull("job") ?: JSONObject()
                val state = job.text("state").uppercase(Locale.ROOT)
                if (state == "RECONCILING") {
                    throw ApprovalPendingException(
                        job.text("message").ifBlank {
                            "Le robot Assistant poursuit le rapprochement. Ne recliquez pas."
                        }
                    )
                }
                if (state in setOf("CONFIRMED", "SUCCESS", "APPROVED")) break
                if (state == "RETRYABLE_FAILED" || state == "EXPIRED" || state == "REJECTED") {
                    throw IllegalStateException(job.text("message").ifBlank { "La validation n’a pas abouti" })
                }
            }
            // Reached after a success break or at the deadline; only the deadline leaves a
            // non-success state, which ends as pending.
            if (job.text("state").uppercase(Locale.ROOT) !in setOf("CONFIRMED", "SUCCESS", "APPROVED")) {
                throw ApprovalPendingException(
                    "Le robot Assistant poursuit la vérification du résultat. Ne recliquez pas."
                )
            }
            job
        } else result
        // Success requires no pending flag and a CONFIRMED, SUCCESS or APPROVED state or status, whichever path
        // produced the result.
        val confirmed = final.optBoolean("pending", false).not() &&
            (final.text("state", "status").uppercase(Locale.ROOT)) in setOf("CONFIRMED", "SUCCESS", "APPROVED")
        // Outcomes are tried in order: a not-found code, then the server's message or error, then
        // a generic pending error.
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
        val handled = linkedSetOf<String>()
        handled += id
        // Each handled event key adds the part after its first ':', e.g. "src:42" adds "42"; a key
        // without ':' is kept whole and blanks are dropped. The linked set keeps the item id first
        // and drops repeats.
        handled += final.strings("handledEventKeys").map { it.substringAfter(':') }.filter { it.isNotBlank() }
        val proof = item.objectOrNull("proof") ?: JSONObject()
        val request = item.objectOrNull("managementRequest") ?: JSONObject()
        val requestNumber = request.text("requestNumber").takeIf { it.isNotBlank() }
        // Blank parts are left out. Example: platform "P", no amount and request number "7" give
        // "P · demande № 7".
        val summary = listOf(
            item.text("platform", "device"),
            proof.amount("amount"),
            requestNumber?.let { "demande № $it" } ?: "",
        ).filter { it.isNotBlank() }.joinToString(" · ")
        // A failed bootstrap reload is ignored, so a confirmed validation still leaves the queue.
        runCatching { loadBootstrap() }
        successAndRemove(
            handled,
            "Transaction validée et effectuée correctement",
            "Paiement confirmé" + (if (summary.isBlank()) "" else " · $summary") +
                ". Transaction validée et retirée de la file.",
        )
    }

    /**
     * AUTO_REFRESH_SCREENS leaves out PAY, ACCOUNT, BULK, CONNECTPAY_HISTORY and
     * MANAGEMENT_CONNECTIONS.
     */
    companion object {
        /** Screens whose rows a realtime signal reloads silently. */
        internal val AUTO_REFRESH_SCREENS = setOf(
            AssistScreen.HOME, AssistScreen.VALIDATION, AssistScreen.URGENT, AssistScreen.MANAGEMENT_DEPOSITS,
            AssistScreen.WITHDRAWALS, AssistScreen.MESSAGES, AssistScreen.CLAIMS, AssistScreen.ANNULATIONS,
            AssistScreen.HISTORY, AssistScreen.PARTNER,
        )
    }
}
