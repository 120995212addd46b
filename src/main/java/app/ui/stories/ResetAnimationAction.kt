/*
 * Snaps the animatable straight to 0 with no animation, cancelling any animation it is running.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class ResetAnimationAction(
    private val animatable: Animatable<Float, AnimationVector1D>,
) {
    suspend fun run() {
        animatable.snapTo(0f)
    }
}
