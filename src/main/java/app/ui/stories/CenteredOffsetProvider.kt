/*
 * Computes a rounded pixel offset that centers a child at fraction of containerSize, with y being
 * scale times extraScale minus half of childSize.
 */
package app.ui.stories

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class CenteredOffsetProvider(
    val fraction: kotlin.Float,
    val containerSize: kotlin.Float,
    val childSize: kotlin.Float,
    val scale: kotlin.Float,
    val extraScale: kotlin.Float,
) : (Density) -> IntOffset {

  override fun invoke(density: Density): IntOffset {
    val center = fraction * containerSize
    val half = childSize / 2f
    // Example: fraction 0.5, container 200 and child 40 give x = 100 - 20 = 80.
    return IntOffset(
      x = (center - half).roundToInt(),
      y = (scale * extraScale - half).roundToInt(),
    )
  }
}
