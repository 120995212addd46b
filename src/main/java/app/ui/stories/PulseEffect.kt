/*
 * Advances a highlight slide automatically. It animates alpha linearly to 1 over the part of a
 * 5500 ms slide not yet played, then calls goToNextPage with the shared state. It returns early
 * when there is no slide or the slide is hidden, and stops alpha when exiting.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.HighlightSlide
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

private suspend fun PulseEffect(
    item: HighlightSlide?,
    exiting: Boolean,
    alpha: Animatable<Float, AnimationVector1D>,
    visible: MutableState<Boolean>,
    scope: CoroutineScope,
    onFinished: () -> Unit,
    frameCounter: MutableIntState,
    pending: MutableState<Boolean>,
) {
    item ?: return
    if (!visible.value) return
    if (exiting) {
        alpha.stop()
        return
    }
    val total = 5500
    // For example, alpha 0.4 leaves 0.6, which gives 3300 ms.
    val remaining = (1f - alpha.value).coerceIn(0f, 1f)
    // Progress that is almost complete skips the animation and advances at once.
    if (remaining <= 0.001f) {
        goToNextPage(scope, onFinished, frameCounter, pending, visible, alpha)
        return
    }
    // Animate only the remaining part of the slide, at least one frame long
    val dur = (total * remaining).roundToInt().coerceAtLeast(16)
    // If the animation is cancelled, animateTo throws, so goToNextPage below does not run.
    alpha.animateTo(
        1f,
        tween(durationMillis = dur, easing = LinearEasing),
    )
    goToNextPage(scope, onFinished, frameCounter, pending, visible, alpha)
}
