/*
 * Runs vertical drag detection on the pointer scope with handlers bound to dragOffset: drag
 * movement adds positive deltas, and drag end and cancel go to separate handlers.
 */
package app.ui.stories

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun VerticalDragCoroutine(
    pointerScope: PointerInputScope,
    onDrag: () -> Unit,
    dragOffset: MutableFloatState
){
    pointerScope.detectVerticalDragGestures(
        onDragEnd = ActionInvoker(21, onDrag, dragOffset),
        onDragCancel = SwitchAction(dragOffset, 3),
        onVerticalDrag = DispatchLambda(dragOffset)
    )
}
