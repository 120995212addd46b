/*
 * Follows one pointer from its first down and claims the drag only if it is a rightward horizontal
 * swipe. Once claimed, every move is consumed and snapped into offset through swipeSnap. On lift,
 * swipeRelease decides whether the row slides out or returns to zero.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal suspend fun AwaitPointerEventScope.swipeGesture(
    offset: Animatable<Float, AnimationVector1D>,
    maxOffset: Float,
    coroutineScope: CoroutineScope,
    touchSlop: Float,
    dismissState: MutableState<Boolean>,
    onSwiped: () -> Unit,
    onSettled: () -> Unit
) {
    // Because requireUnconsumed is false, a down already consumed elsewhere still starts tracking.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Main)
    val pointer = down.id
    // 0 = direction not decided yet, 1 = horizontal swipe in progress
    var state = 0
    var totalDx = 0f
    var totalDy = 0f
    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Main)
        // If the tracked pointer is missing from the event, the function returns without running
        // any release step.
        val change = event.changes.firstOrNull { it.id == pointer } ?: return
        if (change.changedToUp()) {
            break
        }
        // Before the swipe is claimed, a change consumed by another handler ends tracking and
        // leaves the gesture to that handler.
        if (state == 0 && change.isConsumed) break
        val drag = change.positionChange()
        totalDx += drag.x
        totalDy += drag.y
        if (state == 0) {
            if (abs(totalDx) < touchSlop && abs(totalDy) < touchSlop) continue
            // For example, totalDx 20 and totalDy 15 give 20 > 17.25, so the swipe is claimed;
            // leftward or steep drags break instead.
            val horizontalDominant = !change.isConsumed && totalDx > 0f && totalDx > abs(totalDy) * 1.15f
            if (!horizontalDominant) break
            change.consume()
            state = 1
        } else {
            change.consume()
            // Clamping keeps offset within 0..maxOffset however far the finger travels.
            val next = (offset.value + drag.x).coerceIn(0f, maxOffset)
            coroutineScope.launch {
                swipeSnap(offset = offset, target = next)
            }
        }
    }
    if (state != 0) {
        // With maxOffset 300, the release dismisses if offset is above 54 or the total rightward
        // drag is above 24.
        coroutineScope.launch {
            swipeRelease(
                pastDismissThreshold = offset.value > maxOffset * 0.18f,
                pastFlingThreshold = totalDx > maxOffset * 0.08f,
                offset = offset,
                dismissState = dismissState,
                maxOffset = maxOffset,
                onSwiped = onSwiped,
                onSettled = onSettled
            )
        }
    }
}
