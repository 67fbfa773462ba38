package io.nordeza.assist

/**
 * Message de la boîte de réception locale, identifié par [identity].
 */
data class AssistInboxMessage(
    val identity: String,
    val sender: String,
    val body: String,
    val platform: String,
    val source: String,
    val occurredAt: String,
)
