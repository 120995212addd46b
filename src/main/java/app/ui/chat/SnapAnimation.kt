/*
 * Jumps the animatable straight to the given value, stopping any animation in progress.
 */
package app.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class SnapAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val value: Float,
) {
    suspend fun snap() { animatable.snapTo(value) }
}
