/*
 * Forwards transform gestures or a user-open request depending on index: index 0 calls the lambdas
 * held in State fields for significant pan, zoom and rotation, while any other index hands all
 * fields and arguments to UserNavigation.openUser.
 */
package app.ui.stories

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavHostController
import app.data.UserData
import app.state.AppState
import app.ui.gestures.StoryLayerGestures
import app.ui.users.UserNavigation

/**
 * Fields are untyped because their meaning changes with index; outside branch 0 they are cast to a
 * list, a function, a NavHostController, an AppState and UserData.
 */
class StoryGestureHandler(
    val onPan: kotlin.Any?,
    val sizeState: kotlin.Any?,
    val scaleState: kotlin.Any?,
    val onZoom: kotlin.Any?,
    val onSwipeDismiss: kotlin.Any?,
    val index: Int,
) : (Any?, Any?, Any?) -> Any? {

  @kotlin.Suppress("UNCHECKED_CAST")
  override fun invoke(panDelta: Any?, zoomFactor: Any?, rotationDelta: Any?): Any? {
    when (index) {
      0 -> {
        val pan = panDelta as Offset
        val zoom = zoomFactor as Float
        val rotation = rotationDelta as Float
        // Pan is skipped when both components are zero.
        if (pan.x != 0f || pan.y != 0f) {
          val geometry = StoryEditorLocalGeometry.defaultValue
          (onPan as State<(Float, Float) -> Unit>).value(
            pan.x / StoryLayerGestures.atLeast((sizeState as State<Float>).value, 1f),
            pan.y / StoryLayerGestures.atLeast((scaleState as State<Float>).value, 1f),
          )
        }
        // Zoom is passed on only when it differs from 1 by more than 0.001, so 1.0005 is dropped
        // and 1.01 is forwarded.
        if (zoom != 1f && kotlin.math.abs(zoom - 1f) > 0.001f) {
          val geometry = StoryEditorLocalGeometry.defaultValue
          (onZoom as State<(Float) -> Unit>).value(zoom)
        }
        // Rotation whose magnitude is 0.02 or less is ignored, and larger values go to the lambda
        // in onSwipeDismiss.
        if (kotlin.math.abs(rotation) > 0.02f) {
          val geometry = StoryEditorLocalGeometry.defaultValue
          (onSwipeDismiss as State<(Float) -> Unit>).value(rotation)
        }
      }
      else -> {
        val position = panDelta as Int
        val uname = zoomFactor as String
        val flag = rotationDelta as Boolean
        UserNavigation.openUser(
          onPan as List<*>,
          sizeState as Function1<*, *>,
          scaleState as NavHostController,
          onZoom as AppState,
          onSwipeDismiss as UserData,
          position,
          uname,
          flag,
        )
      }
    }
    return Unit
  }
}
