/*
 * Adapts a set of swipe settings into a pointer-input handler, passing them to
 * SwipeToDismissGesture for every gesture.
 */
package app.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

class DragGestureLambda(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val targetScale: Float,
    private val onGesture: () -> Unit,
    private val gestureScope: CoroutineScope,
    private val minX: Float,
    private val maxX: Float,
    private val dampingRatio: Float,
) {
    suspend operator fun invoke(pointerScope: PointerInputScope) {
        // awaitEachGesture runs the block for one gesture, then waits for all pointers to lift and
        // starts again for the next.
        pointerScope.awaitEachGesture(
            SwipeToDismissGesture(
                animatable,
                targetScale,
                onGesture,
                gestureScope,
                minX,
                maxX,
                dampingRatio
            )
        )
    }
}
