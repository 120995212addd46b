package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Обработчик анимации нажатия для жестов тапа
 */
suspend fun PressGestureScope.handlePressAnimation(
    offset: Offset,
    pressedState: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    tapCountState: MutableIntState,
    resetState: MutableState<Boolean>,
    pressAnimatable: Animatable<Float, AnimationVector1D>
) {
    // The timestamp is taken before suspending, so the measured duration spans the whole hold.
    val startTime = System.nanoTime()
    pressedState.value = true

    val released = tryAwaitRelease()

    pressedState.value = false
    val pressDurationMs = (System.nanoTime() - startTime) / 1_000_000L // Вычисляем длительность нажатия

    // Only released presses shorter than 220 ms count as taps. Longer holds and cancelled presses
    // just set and clear pressedState.
    if (released && pressDurationMs < 220) {
        // The count is decremented only while positive, so this path never takes it below zero.
        if (tapCountState.intValue > 0) {
            tapCountState.intValue -= 1
            resetState.value = false
            coroutineScope.launch {
                snapSheetOffsetToZero(pressAnimatable)
            }
        } else {
            coroutineScope.launch {
                snapSheetOffsetToZeroAlt(pressAnimatable)
            }
        }
    }
}
