/*
 * Runs the swipe handler once for every gesture on this pointer input scope. Each new touch
 * sequence starts swipeGesture with fresh direction and distance tracking, but reuses the same
 * offset, dismiss flag and callbacks.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

internal suspend fun PointerInputScope.swipeEachGesture(
    offset: Animatable<Float, AnimationVector1D>,
    maxOffset: Float,
    coroutineScope: CoroutineScope,
    touchSlop: Float,
    dismissState: MutableState<Boolean>,
    onSwiped: () -> Unit,
    onSettled: () -> Unit
) {
    // awaitEachGesture restarts this block after each gesture ends, including when swipeGesture
    // breaks or returns early.
    awaitEachGesture {
        swipeGesture(
            offset = offset,
            maxOffset = maxOffset,
            coroutineScope = coroutineScope,
            touchSlop = touchSlop,
            dismissState = dismissState,
            onSwiped = onSwiped,
            onSettled = onSettled
        )
    }
}
