/*
 * Shared list of at most eight messages, replaced by merge or clear and observed through messages.
 */
package io.nordeza.assist

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** File bornée et dédupliquée des messages reçus, les plus récents en premier. */
object AssistMessageInbox {
    private val mutableMessages = MutableStateFlow<List<AssistInboxMessage>>(emptyList())
    val messages: StateFlow<List<AssistInboxMessage>> = mutableMessages.asStateFlow()

    fun merge(incoming: List<AssistInboxMessage>) {
        // Incoming is listed first, so distinctBy keeps its copy of a duplicate identity;
        // occurredAt sorts as text, and 6 stored plus 4 new leaves 8.
        mutableMessages.value = (incoming + mutableMessages.value)
            .distinctBy { it.identity }
            .sortedByDescending { it.occurredAt }
            .take(8)
    }

    fun clear() {
        mutableMessages.value = emptyList()
    }
}
