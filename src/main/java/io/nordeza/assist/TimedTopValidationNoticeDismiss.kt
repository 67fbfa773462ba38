/*
 * Shows status banners at the top of the screen, orange for warnings and green otherwise.
 * TopValidationNotice draws the tinted row with its text and close button.
 * TimedTopValidationNotice wraps it for one queued banner: it hides the banner after a timeout or
 * when the user closes it. Once the banner is hidden, onDismiss is called after a further 220 ms,
 * so the exit animation can finish before the caller removes it from the queue.
 */
package io.nordeza.assist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

@Composable
private fun TimedTopValidationNoticeDismiss(onDismiss: () -> Unit) {
    // Keyed on Unit, the effect runs once each time this composable enters composition. It is
    // composed only while the banner is hidden, so the 220 ms count starts at hiding and is
    // cancelled if the banner becomes visible again.
    LaunchedEffect(Unit) {
        delay(220)
        onDismiss()
    }
}

/** A notice at the top of the screen; warnings in orange, confirmations in green. */
@Composable
fun TopValidationNotice(text: String, isWarning: Boolean, onDismiss: () -> Unit) {
    // The same colour tints the text and the close icon, and at 35% alpha the border; the
    // background uses the matching soft shade.
    val colour = if (isWarning) Warning else Success
    // The first padding sits outside the background and leaves a margin around the banner. The
    // last padding sits inside the border and insets only the text's start.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 4.dp).background(if (isWarning) WarningSoft else SuccessSoft, RayonBloc)
            .border(1.dp, colour.copy(alpha = 0.35f), RayonBloc).padding(start = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, Modifier.weight(1f).padding(vertical = 8.dp), color = colour, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        // Close calls onDismiss directly; the timed wrapper passes a lambda that only hides the
        // banner.
        IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, "Fermer", tint = colour) }
    }
}

/** A banner of the queue that closes itself after a while, warnings staying longer. */
@Composable
fun TimedTopValidationNotice(banner: ValidationBannerItem, onDismiss: () -> Unit) {
    // Keying on banner.id gives each new banner fresh visibility, even when this composable stays
    // in place.
    var visible by remember(banner.id) { mutableStateOf(true) }
    LaunchedEffect(banner.id) {
        // Warnings stay 15,000 ms and other banners 7,000 ms. A new banner.id restarts the timer.
        delay(if (banner.isWarning) 15_000 else 7_000)
        visible = false
    }
    // Closing by hand only clears visible, so it takes the same animated, delayed path to
    // onDismiss as the timeout.
    AnimatedVisibility(visible) { TopValidationNotice(banner.text, banner.isWarning) { visible = false } }
    // Once hidden, the banner leaves the queue after its closing animation.
    if (!visible) TimedTopValidationNoticeDismiss(onDismiss)
}
