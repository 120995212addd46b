/*
 * Wraps content in a full-screen box that the user can drag rightward from the left edge to
 * dismiss, shifting the content horizontally by an animated pixel offset. That offset Animatable
 * is the shared state: the entry slide, the pointer handler, the dragProgress watcher and the
 * disable effect all move it. A separate effect turns every offset change into a 0..1 progress
 * callback. A release past 18% of the screen width, or dragProgress reaching 1, runs
 * animateDismiss, which slides the content fully off and then calls onSwipeBack. The isDismissing
 * flag removes the gesture handler while an exit or snap-back runs, and it stops animateDismiss
 * from starting a second time.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Width in dp of the strip along the left edge where a touch may start a swipe; a down farther
 * right is ignored.
 */
private const val EDGE_WIDTH_DP = 14

@Composable
internal fun rememberSwipeBackState(): SwipeBackState = remember { SwipeBackState() }

@Composable
internal fun SwipeBackContainer(
    state: SwipeBackState = rememberSwipeBackState(),
    enabled: Boolean = true,
    startOpen: Boolean = true,
    onProgress: (Float) -> Unit = {},
    onSwipeBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    // The screen width in pixels is the off-screen starting offset, the full-dismiss target and
    // the divisor that turns the offset into progress.
    val screenWidthPx = with(density) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
    val edgePx = with(density) { EDGE_WIDTH_DP.dp.toPx() }
    // With startOpen the content begins one screen width to the right, and the first effect slides
    // it in; otherwise it starts at rest at zero.
    val offsetX = remember { Animatable(if (startOpen) screenWidthPx else 0f) }
    val animatedOffset by offsetX.asState()
    val isDismissing = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        if (!startOpen) return@LaunchedEffect
        offsetX.animateTo(0f, tween(durationMillis = 240, easing = FastOutSlowInEasing))
    }

    // Lets outside code trigger dismissal: once state.dragProgress reaches 1, the same exit
    // animation runs, and values below 1 do nothing here.
    LaunchedEffect(state) {
        snapshotFlow { state.dragProgress }
            .collect { progress ->
                if (progress >= 1f) {
                    animateDismiss(isDismissing, offsetX, screenWidthPx, onProgress, onSwipeBack)
                }
            }
    }

    // Restarts on each new offset value, so progress follows the animation frame by frame; for
    // example, 270 px on a 1080 px screen reports 0.25.
    LaunchedEffect(animatedOffset) {
        onProgress((animatedOffset / screenWidthPx).coerceIn(0f, 1f))
    }

    // Disabling mid-drag or mid-animation snaps the content back at once and clears the flag, so
    // re-enabling brings back the gesture handler.
    LaunchedEffect(enabled) {
        if (!enabled && offsetX.value > 0f) {
            offsetX.snapTo(0f)
            isDismissing.value = false
            onProgress(0f)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (enabled && !isDismissing.value) {
                    // Keyed on the screen width, so the handler restarts with the new width when
                    // it changes.
                    Modifier.pointerInput(screenWidthPx) {
                        awaitEachGesture {
                            // Not requiring an unconsumed down lets the swipe start even when
                            // child content has already consumed it.
                            val down = awaitFirstDown(requireUnconsumed = false)
                            if (down.position.x > edgePx) return@awaitEachGesture

                            var handled = false
                            while (true) {
                                val event = awaitPointerEvent()
                                // The loop ends when the tracked pointer is missing from an event
                                // or has lifted.
                                val pointer = event.changes.firstOrNull { it.id == down.id } ?: break
                                if (!pointer.pressed) break

                                val delta = pointer.positionChange()
                                // The drag locks on the first move that goes right more than it
                                // goes vertically; a delta of (6, 4) locks and (3, 5) does not,
                                // and once locked it stays locked for the gesture.
                                if (!handled && delta.x > abs(delta.y) && delta.x > 0f) {
                                    handled = true
                                }

                                if (handled) {
                                    // Consuming the change keeps children such as scrollables from
                                    // also reacting to a locked horizontal drag.
                                    pointer.consume()
                                    // Clamping keeps the content between rest and fully off
                                    // screen, and leftward moves lower the offset.
                                    val nextOffset = (offsetX.value + delta.x).coerceIn(0f, screenWidthPx)
                                    coroutineScope.launch {
                                        offsetX.snapTo(nextOffset)
                                    }
                                }
                            }

                            // A locked drag dismisses on release once the content is past 18% of
                            // the screen width; a shorter one slides back below.
                            if (handled && offsetX.value > screenWidthPx * 0.18f) {
                                coroutineScope.launch {
                                    animateDismiss(isDismissing, offsetX, screenWidthPx, onProgress, onSwipeBack)
                                }
                            } else if (offsetX.value > 0f && !isDismissing.value) {
                                // Setting the flag before the snap-back removes the handler, so a
                                // new gesture cannot fight the return animation; afterwards the
                                // flag is cleared and progress is reset.
                                isDismissing.value = true
                                coroutineScope.launch {
                                    offsetX.animateTo(0f, tween(durationMillis = 240, easing = FastOutSlowInEasing))
                                    isDismissing.value = false
                                    onProgress(0f)
                                }
                            }
                        }
                    }
                } else {
                    Modifier
                }
            ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset { IntOffset(animatedOffset.roundToInt(), 0) },
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

// Slides the content out to the target offset once, then reports full progress and navigates back.
private suspend fun animateDismiss(
    isDismissing: MutableState<Boolean>,
    offsetX: Animatable<Float, AnimationVector1D>,
    targetOffset: Float,
    onProgress: (Float) -> Unit,
    onSwipeBack: () -> Unit,
) {
    // A second call, for example from a release and a dragProgress of 1 together, returns here
    // without animating or navigating again.
    if (isDismissing.value) return
    isDismissing.value = true
    offsetX.animateTo(
        targetValue = targetOffset,
        animationSpec = tween(durationMillis = 220, easing = FastOutSlowInEasing),
    )
    onProgress(1f)
    onSwipeBack()
}
