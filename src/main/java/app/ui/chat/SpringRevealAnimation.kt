/*
 * Runs a one-shot spring animation that moves progress from 0 to 1, then calls onFinished.
 */
package app.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState

internal class SpringRevealAnimation(
    private val enabled: Boolean,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val onFinished: () -> Unit,
    private val isRunning: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // The animation is skipped when disabled or when the shared isRunning flag is already set,
        // so overlapping calls do not restart it.
        if (!enabled) return
        if (isRunning.value) return
        isRunning.value = true
        // Snapping to 0 first makes each run start from the beginning. The damping ratio below 1
        // lets the value overshoot 1 before it settles.
        progress.snapTo(0f)
        progress.animateTo(
            targetValue = 1f,
            animationSpec = spring(
                dampingRatio = 0.62f,
                stiffness = 480f,
            ),
        )
        onFinished()
    }
}
