/*
 * One payment's stage and details; jobId, message, operator default empty.
 */
package io.nordeza.assist

data class PaymentJourney(
    val stage: PaymentStage,
    val phone: String,
    val amount: Long,
    val network: String,
    val jobId: String = "",
    val message: String = "",
    val operator: String = ""
)
