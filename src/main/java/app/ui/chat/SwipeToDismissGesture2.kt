/*
 * Follows one press from the first touch to its release for the video note recorder. It mirrors
 * the drag offset into state and flags a cancel or a swipe selection. When the press ends, it
 * either releases the recorder and runs the select callback, switches to video note mode, or stops
 * recording.
 */
package app.ui.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import app.chat.VideoNoteRecorder

private suspend fun AwaitPointerEventScope.SwipeToDismissGesture2(
    recorder: VideoNoteRecorder,
    dragX: MutableFloatState,
    dragY: MutableFloatState,
    cancelling: MutableState<Boolean>,
    swipeSelection: MutableState<Boolean>,
    currentOnSelectMessage: State<() -> Unit>,
    videoNoteMode: MutableState<Boolean>
) {
    // requireUnconsumed = false lets the gesture start even if another handler already consumed
    // the down event.
    val start = awaitFirstDown(requireUnconsumed = false)
    dragX.floatValue = 0f
    dragY.floatValue = 0f
    cancelling.value = false
    swipeSelection.value = false
    try {
        while (true) {
            val event = awaitPointerEvent()
            // The loop ends when an event has no changes or the pointer is lifted.
            val change = event.changes.firstOrNull() ?: break
            if (!change.pressed) break

            val offsetX = change.position.x - start.position.x
            val offsetY = change.position.y - start.position.y
            dragX.floatValue = offsetX
            dragY.floatValue = offsetY
            // Cancel is checked first: offsets (-100, -80) set cancelling and leave swipeSelection
            // false even though y is past -70.
            cancelling.value = offsetX < -90f
            swipeSelection.value = !cancelling.value && offsetY < -70f
            change.consume()
        }
    } finally {
        if (cancelling.value) {
            recorder.release()
            currentOnSelectMessage.value()
        } else if (swipeSelection.value) {
            videoNoteMode.value = true
            cancelling.value = false
            swipeSelection.value = false
        } else {
            recorder.stop()
        }
        dragX.floatValue = 0f
        dragY.floatValue = 0f
    }
}
