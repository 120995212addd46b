/*
 * Turns a fixed center point and a measured size, read from two float states, into the integer
 * top-left offset that centers the box on that point.
 */
package app.ui.stories

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class CenteredOffsetCalculator(
    private val fallback: Float,
    private val centerX: Float,
    private val centerY: Float,
    private val widthState: MutableFloatState,
    private val heightState: MutableFloatState,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // Sizes of 1 or less count as unmeasured and use the fallback: width 0, fallback 40 and
        // centerX 100 give x = 100 - 20 = 80.
        val w = if (widthState.floatValue > 1f) widthState.floatValue else fallback
        val h = if (heightState.floatValue > 1f) heightState.floatValue else fallback
        return IntOffset(
            x = (centerX - (w / 2f)).roundToInt(),
            y = (centerY - (h / 2f)).roundToInt(),
        )
    }
}
