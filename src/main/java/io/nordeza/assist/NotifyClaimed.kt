/*
 * Invokes onClaimed right away and launches nothing in the scope.
 */
package io.nordeza.assist

import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.notifyClaimed(onClaimed: () -> Unit) {
    onClaimed()
}
