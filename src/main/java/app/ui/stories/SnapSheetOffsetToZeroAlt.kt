package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Instantly resets the animatable to 0.
 * [snapTo] is a suspend call so it must run inside a coroutine.
 */
suspend fun snapSheetOffsetToZeroAlt(offsetY: Animatable<Float, AnimationVector1D>) {
    // Any animation already running on offsetY is cancelled first.
    offsetY.snapTo(0f)
}
