/*
 * Exposes followPaymentJob under the name followPayment.
 */
package io.nordeza.assist

suspend fun AssistViewModel.followPayment(jobId: String) = followPaymentJob(jobId)
