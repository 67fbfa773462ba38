/*
 * Shows the empty state for a list with no active connection. Super assistants are asked to
 * connect the first platform, and all other users are told to wait for the super assistant.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class NoConnectionState(
    private val isSuperAssistant: Boolean,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        EmptyState(
            "Aucune connexion active",
            if (isSuperAssistant)
                "Connectez la première plateforme avec vos identifiants Management."
            else
                "Le super assistant doit ouvrir une session pour votre organisation."
        )
    }
}
