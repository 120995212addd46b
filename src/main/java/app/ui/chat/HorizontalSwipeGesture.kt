/*
 * Tracks one pointer to drive a leftward swipe-to-dismiss whose offset, held in offsetAnimatable,
 * stays between -maxOffset and 0. detect waits for a touch and adds up the movement. It locks into
 * horizontal mode only after a leftward move past directionLockDistance. A vertical move past
 * slopThreshold, or a rightward move past the lock distance, abandons the gesture. On release it
 * calls onDismiss if the offset reached -dismissThreshold, and it always animates back to 0.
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

class HorizontalSwipeGesture(private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
        private val dismissThreshold: Float, private val onDismiss: () -> Unit, private val coroutineScope: CoroutineScope,
        private val slopThreshold: Float, private val directionLockDistance: Float, private val maxOffset: Float) {

    suspend fun AwaitPointerEventScope.detect() {
        val down = awaitFirstDown(requireUnconsumed = false)
        var accX = 0f
        var accY = 0f
        var horizontal = false
        while (true) {
            val event = this.awaitPointerEvent(PointerEventPass.Main)
            // Stops tracking if the original pointer no longer appears in the event.
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            if (change.changedToUp()) {
                if (offsetAnimatable.value <= -dismissThreshold) onDismiss()
                coroutineScope.launch { offsetAnimatable.animateTo(0f) }
                break
            } else {
                val delta = change.positionChange()
                accX += delta.x
                accY += delta.y
                if (!horizontal) {
                    if (abs(accY) > slopThreshold && abs(accY) > abs(accX)) break
                    if (accX < -directionLockDistance && abs(accX) > abs(accY)) horizontal = true
                    else if (accX > directionLockDistance && abs(accX) > abs(accY)) break
                }
                if (horizontal) {
                    change.consume()
                    // Example: with maxOffset 100, an offset of -90 and a delta.x of -20 give
                    // -110, which is clamped to -100. A rightward delta can never push the offset
                    // past 0.
                    val newOffset = (offsetAnimatable.value + delta.x).coerceIn(-maxOffset, 0f)
                    coroutineScope.launch { offsetAnimatable.snapTo(newOffset) }
                }
            }
        }
    }
}
