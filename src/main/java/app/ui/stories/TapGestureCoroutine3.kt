/*
 * When enabled, listens for taps on the pointer scope, sending double taps to a
 * TripleStateCallback over onTap and the pressed and offset states, and single taps to a
 * MultiLambda that also receives the scale state.
 */
package app.ui.stories

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.callbacks.TripleStateCallback
import app.ui.main.MultiLambda

suspend fun PointerInputScope.TapGestureCoroutine3(
  enabled: Boolean,
  onTap: TapAction,
  pressedState: State<Boolean>,
  offsetState: State<Offset>,
  scaleState: State<Float>,
) {
  if (!enabled) return
  val handler = TripleStateCallback(3, onTap, pressedState, offsetState)
  detectTapGestures(
    onDoubleTap = handler,
    onTap = MultiLambda(onTap, scaleState, offsetState, pressedState, 3),
  )
}
