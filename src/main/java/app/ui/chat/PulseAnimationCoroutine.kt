/*
 * Plays a one-shot pop on scale. It jumps to 1, springs up to 1.28, then springs back to 1 with
 * more damping. Each animateTo call suspends until it finishes.
 */
package app.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

class PulseAnimationCoroutine(
    private val scale: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scale.snapTo(1f)
        scale.animateTo(1.28f, spring(dampingRatio = 0.55f, stiffness = 700f))
        scale.animateTo(1f, spring(dampingRatio = 0.7f, stiffness = 500f))
    }
}
