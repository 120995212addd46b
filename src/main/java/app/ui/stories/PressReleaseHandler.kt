/*
 * Marks a press as active until it ends and measures how long it lasted. Only a completed short
 * press is forwarded to handleTapRelease, together with the viewer state and the animatable. The
 * offset parameter is not read.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

/**
 * Обработчик отпускания для жестов нажатия
 */
suspend fun PressGestureScope.handlePressRelease(
    offset: Offset,
    pressedState: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    onRelease: () -> Unit,
    indexState: MutableIntState,
    flagState: MutableState<Boolean>,
    resetState: MutableState<Boolean>,
    pressAnimatable: Animatable<Float, AnimationVector1D>
) {
    val startTime = System.nanoTime()
    pressedState.value = true

    // tryAwaitRelease returns false when the gesture is cancelled, so a cancelled press never
    // reaches handleTapRelease.
    val released = tryAwaitRelease()

    // pressedState is cleared after both a release and a cancel, so it never stays stuck on.
    pressedState.value = false
    val pressDurationMs = (System.nanoTime() - startTime) / 1_000_000L // Вычисляем длительность нажатия

    // Released presses under 220 ms are handed to handleTapRelease. Others only toggle pressedState.
    if (released && pressDurationMs < 220) {
        handleTapRelease(coroutineScope, onRelease, indexState, flagState, resetState, pressAnimatable)
    }
}
