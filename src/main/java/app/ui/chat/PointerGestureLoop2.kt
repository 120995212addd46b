/*
 * Runs a swipe-to-dismiss gesture handler for every pointer gesture in this input scope.
 */
package app.ui.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import app.chat.VideoNoteRecorder

suspend fun PointerInputScope.pointerGestureLoop2(
    stateHolder: VideoNoteRecorder,
    scaleState: MutableFloatState,
    offsetState: MutableFloatState,
    visibleState: MutableState<Any?>,
    pageState: MutableState<Any?>,
    derivedState: State<Any?>,
    flagState: MutableState<Any?>
) {
    // awaitEachGesture waits for all pointers to lift between runs and keeps looping until the
    // pointer input coroutine is cancelled, so this call suspends for as long as the pointer input
    // is active.
    awaitEachGesture(
        block = SwipeToDismissGesture2(
            stateHolder,
            scaleState,
            offsetState,
            visibleState,
            pageState,
            derivedState,
            flagState
        )
    )
}
