/*
 * Attaches a horizontal swipe detector to a pointer input scope. For every gesture,
 * awaitEachGesture runs the block once, and the block builds a new HorizontalSwipeGesture from the
 * same constructor values and calls detect(). As a result, nothing carries over from one gesture
 * to the next except what the shared animatable and scope hold.
 */
package app.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

internal class DragGestureJob(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val startOffset: Float,
    private val onCancel: () -> Unit,
    private val scope: CoroutineScope,
    private val velocityX: Float,
    private val velocityY: Float,
    private val threshold: Float,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerScope: PointerInputScope) {
        pointerScope.awaitEachGesture {
            with(HorizontalSwipeGesture(animatable, startOffset, onCancel, scope, velocityX, velocityY, threshold)) { detect() }
        }
    }
}
