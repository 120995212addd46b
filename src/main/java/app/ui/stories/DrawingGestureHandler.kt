/*
 * Keeps the pointer state for freehand drawing and erasing on the story canvas. Drag events go to
 * onDraw. In drawing mode, pointer positions are added to currentPoints, with long moves filled in
 * by evenly spaced points, and a copy is published into strokeState. In eraser mode, the path from
 * lastPoint to the pointer is interpolated and passed to eraseStrokes. The caller must set
 * currentPoints before a stroke begins and reset lastPoint between eraser gestures. The remaining
 * methods forward to navigation or layer transforms, or turn drag offsets into lock, hint and send
 * flags.
 */
package app.ui.stories

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.chat.ChatPreview
import app.ui.nav.navigateToGiftShop
import kotlinx.coroutines.CoroutineScope
import kotlin.math.ceil
import kotlin.math.hypot
import kotlin.math.max

/**
 * Обработчик жестов рисования на холсте
 */
class DrawingGestureHandler(
    private val layers: SnapshotStateList<StoryLayer>,
    private val modeState: MutableState<DrawTool>,
    private val zoomState: MutableFloatState,
    private val strokeState: MutableState<DrawStroke?>
) {
    // Последняя точка ластика
    var lastPoint: DrawPoint? = null

    // Точки текущего штриха
    var currentPoints: MutableList<DrawPoint>? = null

    /**
     * dragAmount is never read, and every point comes from the absolute change.position.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onDraw(
        change: PointerInputChange,
        dragAmount: Offset
    ) {
        // Потребляем событие
        change.consume()

        // Every tool other than Eraser draws.
        if (modeState.value != DrawTool.Eraser) {
            // While currentPoints is null, drag moves add nothing and strokeState is left alone.
            val points = currentPoints ?: return
            val x = change.position.x
            val y = change.position.y
            if (points.isEmpty()) {
                points.add(DrawPoint(x, y))
            } else {
                val last = points.last()
                val dx = x - last.x
                val dy = y - last.y
                val distance = hypot(dx.toDouble(), dy.toDouble()).toFloat()

                // Moves shorter than 0.6 are dropped, which avoids piling up near-duplicate
                // points.
                if (!(distance < 0.6f)) {
                    // step is always 2.2, because 2.2 is already above the 0.8 floor.
                    val step = 2.2f.coerceAtLeast(0.8f)
                    // For example, a distance of 5 gives ceil(5 / 2.2) = 3 segments, adding points
                    // at t = 1/3, 2/3 and 1. The final point therefore lands exactly on the
                    // pointer.
                    val segments = max(1, ceil(distance / step).toInt())

                    for (i in 1..segments) {
                        val t = i.toFloat() / segments
                        points.add(
                            DrawPoint(
                                x = last.x + dx * t,
                                y = last.y + dy * t
                            )
                        )
                    }
                }
            }
            val stroke = strokeState.value
            // A fresh list is stored so observers of strokeState see a new value. If no stroke is
            // active, the state stays null.
            strokeState.value = stroke?.copy(points = points.toList())
        } else {
            val currentPoint = DrawPoint(
                x = change.position.x,
                y = change.position.y
            )
            val interpolated = interpolateStrokePoints(lastPoint, currentPoint, zoomState.floatValue)
            eraseStrokes(
                layers,
                interpolated,
                zoomState.floatValue
            )
            // The current point becomes the start of the next eraser segment, so fast moves leave
            // no gaps.
            lastPoint = currentPoint
        }
    }

    fun onTextChange(
        intValue: Int,
        uname: String,
        chat: ChatPreview?,
        layers: List<StoryLayer>,
        onNavigate: (Int) -> Unit,
        api: ApiClient,
        scope: CoroutineScope,
        nav: NavHostController
    ) {
        // Navigation happens only for a positive value. Zero or negative values do nothing.
        if (intValue > 0) {
            val handle = chat?.handle ?: ""
            val avatarUrl = chat?.avatarUrl
            navigateToGiftShop(
                layers,
                onNavigate,
                nav,
                scope,
                api,
                intValue,
                uname,
                false,
                handle,
                avatarUrl
            )
        }
    }

    @Suppress("unused")
    fun onZoom(
        zoom: Float,
        pan: Float,
        layers: SnapshotStateList<StoryLayer>,
        scaleXState: MutableFloatState,
        scaleYState: MutableFloatState,
        dragState: MutableState<Boolean>,
        dimensionState: MutableState<Boolean>,
        text: String
    ) {
        // zoom is scaled by the X state and pan by the Y state, and both are passed as drag
        // amounts. Scale is fixed at 1 and rotation at 0.
        updateLayerTransform(
            layers = layers,
            zoomLocalState = scaleXState,
            zoomState = scaleYState,
            dragState = dragState,
            dimensionState = dimensionState,
            text = text,
            dragAmountX = scaleXState.floatValue * zoom,
            dragAmountY = scaleYState.floatValue * pan,
            scale = 1.0f,
            rotation = 0.0f
        )
    }

    @Suppress("unused")
    fun onLongPress(
        dragX: Float,
        dragY: Float,
        haptic: HapticFeedback,
        dragging: MutableState<Boolean>,
        offsetX: MutableFloatState,
        flag: MutableState<Boolean>,
        locked: MutableState<Boolean>,
        hint: MutableState<Boolean>
    ) {
        // Calls are ignored unless a drag is active. Once flag has been set, every later call is
        // ignored too.
        if (!dragging.value) return
        if (flag.value) return

        offsetX.floatValue = dragX
        // Dragging left beyond -70 locks the control, and a locked control can neither show the
        // hint nor trigger.
        val shouldHide = dragX < -70f
        locked.value = shouldHide

        val shouldSendEmoji = if (dragY < -55f) {
            !locked.value
        } else false

        hint.value = shouldSendEmoji

        // For example, dragX -20 and dragY -120 set the hint and then trigger: flag is set, the
        // hint clears and the offset returns to 0. With dragX -80 the control is locked instead
        // and nothing fires.
        if (dragY < -110f && !locked.value) {
            flag.value = true
            locked.value = false
            hint.value = false
            offsetX.floatValue = 0f
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }
}
