package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Instantly resets any Animatable<Float> to 0 without an animation frame.
 */
suspend fun snapSheetOffsetToZero(offsetY: Animatable<Float, AnimationVector1D>) {
    // snapTo cancels any animation running on offsetY before setting the value.
    offsetY.snapTo(0f)
}
