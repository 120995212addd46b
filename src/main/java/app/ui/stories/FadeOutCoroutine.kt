/*
 * Plays the rest of a story's progress timer, then moves on to the next story. run() does nothing
 * without a previous story or while animating is false, and a locked timer is only stopped.
 * Otherwise the timer animates linearly to 1 over the time left, and finish() then calls
 * resetStoryProgress.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import app.api.FeedStory
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/** Доигрывание таймера текущей истории и переход к следующей. */
private class FadeOutCoroutine(
    private val prevPage: FeedStory?,
    private val lockTimer: Boolean,
    private val timer: Animatable<Float, *>,
    private val animating: androidx.compose.runtime.MutableState<Boolean>,
    private val onSwipeNext: () -> Unit,
    private val miniAlpha: androidx.compose.runtime.MutableState<Float>,
    private val slideOffset: androidx.compose.runtime.MutableIntState,
    private val expandProgress: androidx.compose.runtime.MutableIntState,
    private val scope: CoroutineScope,
    private val lockedStory: androidx.compose.runtime.MutableState<FeedStory?>
) {
    suspend fun run() {
        if (prevPage == null) return
        if (!animating.value) return

        fun finish() {
            resetStoryProgress(onSwipeNext, miniAlpha, slideOffset, expandProgress, scope, animating, lockedStory, timer)
        }

        // Таймер заблокирован — только останавливаем анимацию
        if (lockTimer) {
            timer.stop()
            return
        }

        // Таймер уже дошёл до конца — сразу завершаем
        val remaining = (1f - timer.value).coerceIn(0f, 1f)
        // A timer that is almost full skips the animation and finishes at once.
        if (remaining <= 0.001f) {
            finish()
            return
        }

        // The duration scales 5500 ms by the remaining fraction: at timer value 0.6, remaining 0.4
        // gives 2200 ms; very small remainders are raised to at least 16 ms.
        val duration = (5500f * remaining)
            .roundToInt()
            .let { if (it < 16) 16 else it }

        timer.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = duration,
                easing = LinearEasing
            )
        )

        // Runs after the timer has animated to 1.
        finish()
    }
}
