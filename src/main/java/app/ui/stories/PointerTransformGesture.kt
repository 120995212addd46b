/*
 * Tracks one multi-touch transform from first press until every pointer lifts or a change arrives
 * already consumed. Pan, zoom and rotation build up silently until their motion passes the touch
 * slop. From then on, each event's deltas go to onGestureChange and moved pointers are consumed.
 * onGestureStart fires once when the slop is first passed, and onGestureEnd runs in the finally
 * block only if start fired, so a cancelled coroutine still ends a started gesture.
 */
package app.ui.stories

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChanged
import kotlin.math.PI
import kotlin.math.abs

internal class PointerTransformGesture(
    private val onGestureStart: () -> Unit,
    private val onGestureChange: (pan: Offset, zoom: Float, rotation: Float) -> Any?,
    private val onGestureEnd: () -> Unit,
) : suspend (AwaitPointerEventScope) -> Unit {
    @Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        var rotation = 0f
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        var transformStarted = false
        val touchSlop = scope.viewConfiguration.touchSlop

        // requireUnconsumed = false lets the gesture start even if another handler already
        // consumed the down event.
        scope.awaitFirstDown(requireUnconsumed = false)

        try {
            while (true) {
                val event = scope.awaitPointerEvent()
                // Any consumed change ends the gesture without reporting that event's deltas.
                val canceled = event.changes.any { it.isConsumed }
                if (!canceled) {
                    val zoomChange = event.calculateZoom()
                    val rotationChange = event.calculateRotation()
                    val panChange = event.calculatePan()

                    // Accumulate motion until it exceeds the touch slop
                    if (!pastTouchSlop) {
                        zoom *= zoomChange
                        rotation += rotationChange
                        pan += panChange

                        val centroidSize = event.calculateCentroidSize(useCurrent = false)
                        // Zoom is converted to pixels of spread: zoom 1.1 with a centroid size of
                        // 100 gives 10 px.
                        val zoomMotion = abs(1 - zoom) * centroidSize
                        // Rotation in degrees becomes arc length at the centroid radius: 90
                        // degrees at size 20 gives about 31.4 px.
                        val rotationMotion = abs(rotation * PI.toFloat() * centroidSize / 180f)
                        val panMotion = pan.getDistance()
                        if (zoomMotion > touchSlop || rotationMotion > touchSlop || panMotion > touchSlop) {
                            pastTouchSlop = true
                        }
                    }
                    if (pastTouchSlop) {
                        if (!transformStarted) {
                            transformStarted = true
                            onGestureStart()
                        }
                        // Events that change nothing are not reported.
                        if (rotationChange != 0f || zoomChange != 1f || panChange != Offset.Zero) {
                            onGestureChange(panChange, zoomChange, rotationChange)
                        }
                        event.changes.forEach {
                            if (it.positionChanged()) {
                                // Consuming moved pointers marks the event as taken, so handlers
                                // that check consumption ignore it.
                                it.consume()
                            }
                        }
                    }
                }
                if (canceled || event.changes.none { it.pressed }) {
                    break
                }
            }
        } finally {
            if (transformStarted) {
                onGestureEnd()
            }
        }
    }
}
