/*
 * Lists the app's screens, each paired with a French label string.
 */
package io.nordeza.assist

/**
 * Declaration order sets each entry's ordinal and the order returned by entries and values().
 */
enum class AssistScreen(val label: String) {
    HOME("Accueil"),
    VALIDATION("Validation"),
    URGENT("Urgent"),
    MANAGEMENT_DEPOSITS("Dépôts"),
    WITHDRAWALS("Retraits"),
    MESSAGES("SMS"),
    CLAIMS("Réclamations"),
    ANNULATIONS("SMS annulés"),
    PAY("Payer"),
    HISTORY("Historique"),
    CONNECTPAY_HISTORY("Historique ConnectPay"),
    BULK("Paiement groupé"),
    PARTNER("Partenaire"),
    MANAGEMENT_CONNECTIONS("Mes connexions"),
    ACCOUNT("Mon compte"),
}
