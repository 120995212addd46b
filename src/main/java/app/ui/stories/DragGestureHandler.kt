/*
 * Wires four drawing callbacks into Compose drag detection on a pointer scope. The start, end,
 * cancel and drag handlers share the same two refs and the tool, width, color, opacity and
 * active-stroke states. This lets one gesture's start, moves and end all see the point and stroke
 * data built so far.
 */
package app.ui.stories

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.chats.InviteActionCallback
import app.ui.chats.StartCommActions
import kotlin.jvm.internal.Ref

class DragGestureHandler(
    private val strokes: SnapshotStateList<DrawStroke>,
    private val tool: MutableState<DrawTool>,
    private val strokeWidth: MutableFloatState,
    private val color: MutableState<Long>,
    private val opacity: MutableFloatState,
    private val activeStroke: MutableState<DrawStroke?>,
) {
    suspend fun run(p: PointerInputScope) {
        // Each call to run makes fresh refs, so no point or raw list carries over from an earlier
        // detection session.
        val currentStroke = Ref.ObjectRef<DrawPoint?>()
        val rawPoints = Ref.ObjectRef<ArrayList<DrawPoint>?>()
        val onStart = DrawingContentLambda(currentStroke, strokes, rawPoints, tool, strokeWidth, color, opacity, activeStroke)
        val onEnd = StartCommActions(strokes, rawPoints, currentStroke, tool, activeStroke, 8)
        val onCancel = InviteActionCallback(rawPoints, currentStroke, activeStroke, 9)
        val onDrag = DrawingGestureHandler(strokes, currentStroke, rawPoints, tool, strokeWidth, activeStroke)
        p.detectDragGestures(onStart, onEnd, onCancel, onDrag)
    }
}
