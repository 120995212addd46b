/*
 * Hooks Compose drag detection up to the two callbacks: onDragStart feeds both the start and
 * per-drag handlers, and onDragEnd serves both finished and cancelled drags.
 */
package app.ui.stories

import androidx.compose.foundation.gestures.detectDragGestures
import app.ui.chats.StartChatActions
import app.ui.nav.PointerDragLambda

suspend fun androidx.compose.ui.input.pointer.PointerInputScope.DragGestureHandler2(onDragStart: (Any?) -> Unit, onDragEnd: () -> Unit) {
    detectDragGestures(
        onDragStart = StartChatActions(8, this, onDragStart),
        onDragEnd = NullableActionWrapper(0, onDragEnd),
        onDragCancel = NullableActionWrapper(1, onDragEnd),
        onDrag = PointerDragLambda(this, onDragStart)
    )
}
