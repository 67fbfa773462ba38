/*
 * Builds the messages page: a heading chosen by direction, the filter and search item, the newest
 * live message, one item per entry of state.items keyed by its JSON id, an empty state, and a
 * load-more item. Paging follows state.messagesNextCursor.
 */
package io.nordeza.assist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.json.JSONObject

/** Messages: direction and source, search, the SMS of the phones page by page, and the live inbox. */
@Composable
fun MessagesScreen(state: AssistUiState, vm: AssistViewModel) {
    val localQuery = remember { mutableStateOf(state.query) }
    val items: List<Any> = state.items
    ScreenColumn {
        item {
            MessagesHeaderItem(
                if (state.messageDirection == "outgoing") "Paiements sortants" else "SMS et notifications",
                "Les messages reçus et envoyés par les téléphones de votre organisation.",
            )(this)
        }
        item { MessagesFilterAndSearchItem(state, vm, localQuery)(this) }
        // Only the first entry of recentMessages is shown, and only while state.query is blank.
        // The local field's text is not what is checked here.
        if (state.recentMessages.isNotEmpty() && state.query.isBlank()) item {
            val latest = state.recentMessages.first()
            BulleMessage("Reçu en direct · ${latest.sender}", latest.body, Orange, OrangeSoft, frenchDateTime(latest.occurredAt))
        }
        items(items.size, MessagesItemsKey({ (it as JSONObject).text("id") }, items), MessagesItemsContentType(MessagesItemsNoContentType, items)) { MessagesItemContent(items)(this, it) }
        if (items.isEmpty()) item { MessagesEmptyStateItem(state)(this) }
        // A null cursor means there is no further page, so the load-more item disappears.
        if (state.messagesNextCursor != null) item { MessagesLoadMoreItem(vm, state)(this) }
    }
}
