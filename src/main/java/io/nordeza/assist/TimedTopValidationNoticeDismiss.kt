package io.nordeza.assist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay

@Composable
private fun TimedTopValidationNoticeDismiss(onDismiss: () -> Unit) {
    // The Unit key runs this once per composition entry; leaving composition first cancels the
    // delay and skips onDismiss.
    LaunchedEffect(Unit) {
        delay(220)
        onDismiss()
    }
}
