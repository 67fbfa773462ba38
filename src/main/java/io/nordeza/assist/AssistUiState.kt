/*
 * Holds one immutable snapshot of the assist UI's state: login and loading flags, the current
 * screen, server JSON payloads and lists, filter and paging choices, per-row progress and
 * messages, and banner and account fields. The defaults describe an empty start state: logged out,
 * not loading, on the home screen, with pending status and the "all" filters.
 * visibleValidationBanners merges the active banner with the queued ones for display.
 */
package io.nordeza.assist

import org.json.JSONObject

/**
 * As a data class, updates go through copy(), which gives a new snapshot, but the JSONObject
 * values inside it are still mutable objects. The per-row maps are keyed by String.
 */
data class AssistUiState(
    val loggedIn: Boolean = false,
    val loading: Boolean = false,
    val screen: AssistScreen = AssistScreen.HOME,
    val bootstrap: JSONObject? = null,
    val commission: JSONObject? = null,
    val items: List<JSONObject> = emptyList(),
    val history: List<JSONObject> = emptyList(),
    val managementPending: List<JSONObject> = emptyList(),
    val annulations: List<JSONObject> = emptyList(),
    val managementDeposits: List<JSONObject> = emptyList(),
    val managementDepositPlatforms: List<JSONObject> = emptyList(),
    val managementDepositTotal: Int = 0,
    val managementDepositFiltered: Int = 0,
    val managementDepositPlatformId: String = "all",
    val managementDepositVisibleLimit: Int = 20,
    val managementDepositFreeOnly: Boolean = true,
    val managementConnections: List<JSONObject> = emptyList(),
    val managementConnectionAlerts: List<JSONObject> = emptyList(),
    val managementLoginProfile: JSONObject? = null,
    val managementLoginPlatforms: List<JSONObject> = emptyList(),
    val managementLoginAttempt: JSONObject? = null,
    val managementDepositLiveRefresh: Boolean = false,
    val connectPayHistory: JSONObject? = null,
    val recentMessages: List<AssistInboxMessage> = emptyList(),
    val messagesNextCursor: String? = null,
    val query: String = "",
    val source: String = "all",
    val messageDirection: String = "incoming",
    val status: String = "pending",
    val validationPlatformId: String = "all",
    val managementSummary: JSONObject? = null,
    val connectPayTab: String = "paid",
    val connectPayPlatform: String = "",
    val connectPayNetwork: String = "",
    val connectPayPage: Int = 1,
    val rowProgress: Map<String, RowProgress> = emptyMap(),
    val rowMessages: Map<String, String> = emptyMap(),
    val proofs: Map<String, JSONObject> = emptyMap(),
    val paymentJourney: PaymentJourney? = null,
    val browserLinkSecret: String = "",
    val browserLinkBusy: Boolean = false,
    val error: String? = null,
    val notice: String? = null,
    val validationBannerId: String? = null,
    val validationBanner: String? = null,
    val validationBannerIsWarning: Boolean = false,
    val validationBannerQueue: List<ValidationBannerItem> = emptyList(),
    val serviceOnline: Boolean = false,
    val serviceChecked: Boolean = false,
    val lastSyncAt: Long? = null,
    val remoteAccount: RemoteAccount? = null,
    val accountEmail: String? = null,
    val accountError: String? = null,
) {
    // Adds the active banner only when validationBanner is non-null and not blank, using
    // validationBannerId or a fixed fallback id. It goes ahead of the queue, and the first two are
    // kept. Example: an active banner and three queued items show the active one plus the first
    // queued; with a blank banner, the first two queued items show.
    fun visibleValidationBanners(): List<ValidationBannerItem> =
        (listOfNotNull(
            validationBanner
                ?.takeIf(String::isNotBlank)
                ?.let { ValidationBannerItem(it, validationBannerIsWarning, validationBannerId ?: "active-validation-banner") },
        ) + validationBannerQueue).take(2)
}
