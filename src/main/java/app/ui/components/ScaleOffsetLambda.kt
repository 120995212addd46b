/*
 * Lets one Function1 class stand in for several Compose lambdas. classId picks whether the value
 * of originColumnAsState becomes an IntOffset or a GraphicsLayerScope scale, or is called as a
 * callback with a String.
 */
package app.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class ScaleOffsetLambda(
    private val originColumnAsState: State<*>,
    private val classId: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(obj: Any?): Any? {
        // Unknown ids act like 0, and a state value of the wrong type makes the cast throw.
        when (classId) {
            0 -> {
                return IntOffset((originColumnAsState.value as Number).toFloat().roundToInt(), 0)
            }
            1 -> {
                val scope = obj as GraphicsLayerScope
                scope.scaleX = (originColumnAsState.value as Number).toFloat()
                scope.scaleY = (originColumnAsState.value as Number).toFloat()
                return Unit
            }
            2 -> {
                // The value is rounded, then negated: 12.6 becomes IntOffset(0, -13), an upward
                // shift.
                return IntOffset(0, -(originColumnAsState.value as Number).toFloat().roundToInt())
            }
            3 -> {
                val s = obj as String
                (originColumnAsState.value as Function1<String, Any?>).invoke(s)
                return Unit
            }
            else -> {
                return IntOffset((originColumnAsState.value as Number).toFloat().roundToInt(), 0)
            }
        }
    }
}
