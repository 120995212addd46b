/*
 * Runs a gesture loop on the pointer input scope, handing each gesture to TransformGestureBlock
 * with a start callback over the pressed and offset states, an end callback over the offset state
 * and a StoryGestureHandler for transforms.
 */
package app.ui.stories

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.callbacks.DualStateCallback
import app.ui.callbacks.StateCallback

suspend fun PointerInputScope.PointerGestureCoroutine(
  pressedState: State<Boolean>,
  offsetState: State<Offset>,
  panState: State<(Float, Float) -> Unit>,
  sizeState: State<Float>,
  scaleState: State<Float>,
  zoomState: State<(Float) -> Unit>,
  rotationState: State<(Float) -> Unit>,
) {
  val onStart = DualStateCallback(20, pressedState, offsetState)
  val onEnd = StateCallback(offsetState, 2)
  // Index 0 selects the handler's pan, zoom and rotation branch.
  val onGesture = StoryGestureHandler(panState, sizeState, scaleState, zoomState, rotationState, 0)
  val geometry = StoryEditorLocalGeometry.defaultValue
  awaitEachGesture(TransformGestureBlock(onStart, onGesture, onEnd))
}
