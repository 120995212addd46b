/*
 * Feeds pinch, rotate and pan gestures on a pointer scope into the shared scale, rotation, offset
 * and bounds states.
 */
package app.ui.stories

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class TransformGestureHandler(
    private val drawModeState: MutableState<Boolean>,
    private val editingText: MutableState<String?>,
    private val scale: MutableFloatState,
    private val rotation: MutableFloatState,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val boundsWidth: MutableFloatState,
    private val boundsHeight: MutableFloatState,
) {
    suspend fun run(p: PointerInputScope) {
        // Transform gestures are only handled while neither drawing nor editing text
        if (!readEnabled(drawModeState) && editingText.value == null) {
            // The modes are read once when run starts, and changing them later does not stop a
            // detection already running here.
            val onGesture = DragGestureAction(scale, rotation, offsetX, offsetY, boundsWidth, boundsHeight)
            // true is panZoomLock, so rotation counts only if it passes touch slop before pan or
            // zoom does.
            p.detectTransformGestures(true, onGesture)
        }
    }
}
