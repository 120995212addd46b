/*
 * Follows one pointer to drag content to the left and dismiss it past a threshold. Movement is
 * summed until the direction is clear: mostly vertical or rightward motion ends the gesture, and
 * leftward motion locks it, after which each move is consumed and its clamped target passed to
 * snapAnimation. On release onDismiss may fire, and springResetAnimation is launched.
 */
package app.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

private suspend fun AwaitPointerEventScope.swipeToDismissGesture(
    animatable: Animatable<Float, AnimationVector1D>,
    dismissThreshold: Float,
    onDismiss: () -> Unit,
    coroutineScope: CoroutineScope,
    verticalSlop: Float,
    horizontalSlop: Float,
    maxOffset: Float,
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    var directionLocked = false
    var totalDx = 0f
    var totalDy = 0f

    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Main)
        // If the tracked pointer is missing from an event, the gesture ends with no dismiss and no
        // reset.
        val change = event.changes.firstOrNull { it.id == down.id } ?: return
        if (change.changedToUp()) {
            // Left drags give negative offsets: with a threshold of 100, an offset of -120
            // dismisses and -80 does not.
            if (animatable.value <= -dismissThreshold) {
                onDismiss()
            }
            coroutineScope.launch { springResetAnimation(animatable) }
            return
        }

        val dragAmount = change.positionChange()
        totalDx += dragAmount.x
        totalDy += dragAmount.y

        if (!directionLocked) {
            if (abs(totalDy) > verticalSlop && abs(totalDy) > abs(totalDx)) {
                return
            }
            if (totalDx < -horizontalSlop && abs(totalDx) > abs(totalDy)) {
                directionLocked = true
            } else {
                if (totalDx > horizontalSlop && abs(totalDx) > abs(totalDy)) {
                    return
                }
                // Direction not decided yet: leave the event unconsumed and wait for more movement
                continue
            }
        }

        change.consume()
        // Only this event's delta moves the offset, so movement before the lock is not applied; an
        // offset of -50 with a dx of -30 and a maxOffset of 60 gives -60.
        val target = (animatable.value + dragAmount.x).coerceIn(-maxOffset, 0f)
        coroutineScope.launch { snapAnimation(animatable, target) }
    }
}
