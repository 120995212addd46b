/*
 * Measures a chat bubble whose children carry the layout ids "text", "reactions" and "time". The
 * text may be at most the parent's max width, while the other two are measured unconstrained. The
 * bubble is as wide as the wider of the text and the reactions-plus-time row, clamped to the
 * parent constraints. It is tall enough for that row, a 5 dp gap and the text, and
 * ChatLayoutPlacer positions the pieces.
 */
package app.ui.chat

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.max

internal object ReactionLayoutPolicy : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val padPx = 5.dp.roundToPx()
        val spacePx = 10.dp.roundToPx()
        // first throws if any of the three ids is absent, so all three children must be supplied.
        val textPlaceable = measurables.first { it.layoutId == "text" }
            .measure(Constraints(maxWidth = constraints.maxWidth))
        val reactionsPlaceable = measurables.first { it.layoutId == "reactions" }
            .measure(Constraints())
        val timePlaceable = measurables.first { it.layoutId == "time" }
            .measure(Constraints())
        val rightBlockWidth = reactionsPlaceable.width + spacePx + timePlaceable.width
        val availableWidth = max(textPlaceable.width, rightBlockWidth)
        // Example at density 1: text 120 px, row 80+10+40 = 130 px, parent max 300 and min 0 give
        // width 130.
        val width = availableWidth.coerceAtMost(constraints.maxWidth).coerceAtLeast(constraints.minWidth)
        val rowHeight = max(reactionsPlaceable.height, timePlaceable.height)
        val height = rowHeight + padPx + textPlaceable.height
        return layout(width, height, placementBlock = ChatLayoutPlacer(textPlaceable, reactionsPlaceable, padPx, timePlaceable, width, rowHeight))
    }
}
