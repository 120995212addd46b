/*
 * Suspends while fading an alpha Animatable to zero over 280 ms with fast-out-slow-in easing, and
 * returns at once when disabled.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

private suspend fun AnimateToZero(enabled: Boolean, alpha: Animatable<Float, AnimationVector1D>) {
    if (!enabled) return
    // Values at or below zero skip the animation, so no tween starts.
    if (alpha.value > 0f) {
        alpha.animateTo(
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = 280,
                easing = FastOutSlowInEasing
            )
        )
    }
}
