/*
 * Names the five stages a PaymentJourney can report.
 */
package io.nordeza.assist

enum class PaymentStage {
    SENDING,
    SENT_TO_PHONE,
    AWAITING_CONFIRMATION,
    CONFIRMED,
    FAILED
}
