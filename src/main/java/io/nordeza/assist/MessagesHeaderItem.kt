/*
 * Places the page heading, tagged "MESSAGES", with the given title and description as a list item.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class MessagesHeaderItem(
    private val title: String,
    private val description: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        PageHeading("MESSAGES", title, description)
    }
}
