/*
 * Applies pinch and drag gestures to three shared states: a zoom factor kept between 1 and 4, and
 * horizontal and vertical offsets.
 */
package io.nordeza.assist

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectClaimProofGestures(
    zoom: MutableState<Float>,
    shiftX: MutableState<Float>,
    shiftY: MutableState<Float>,
) =
    detectTransformGestures { _, pan, zoomChange, _ ->
        zoom.value = (zoom.value * zoomChange).coerceIn(1f, 4f)
        // Zoom is updated first, so at zoom 1 the offsets snap to 0 and the view can't be dragged;
        // e.g. zoom 1.5, shiftX 1490 and pan 20 clamps to 1500.
        shiftX.value = if (zoom.value == 1f) 0f else (shiftX.value + pan.x).coerceIn(-1500f, 1500f)
        shiftY.value = if (zoom.value == 1f) 0f else (shiftY.value + pan.y).coerceIn(-2500f, 2500f)
    }
