/*
 * Jumps the target animatable straight to offsetX with no animation, as a suspend step.
 */
package app.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class SnapOffsetCoroutine(private val target: Animatable<Float, AnimationVector1D>, private val offsetX: Float) {

    suspend fun run() {
        target.snapTo(offsetX)
    }
}
