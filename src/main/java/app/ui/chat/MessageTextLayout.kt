/*
 * Measure policy for a message bubble that uses SubcomposeLayout to lay out the text and a meta
 * block such as the time. The meta is composed and measured first, then the text through
 * SpoilerTextContent. The right edge of the last text line decides whether the meta sits on that
 * line or below the text. In both cases placement is left to EndAlignedPlacement, which is told
 * which case applies.
 */
package app.ui.chat

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

private class MessageTextLayout(
    private val content: @Composable () -> Unit,
    private val text: AnnotatedString,
    private val horizontalGap: Color,
    private val verticalGap: Color,
    private val textColor: Color,
    private val inlineContent: Map<String, InlineTextContent>,
    private val textLayoutState: MutableState<TextLayoutResult?>
) : Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {
    public override operator fun invoke(SubcomposeLayout: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
                // The meta is measured with unbounded constraints, so its width does not depend on
                // the bubble width.
                val timePlaceable = SubcomposeLayout.subcompose("meta", content).first().measure(Constraints())
                val timeGap = SubcomposeLayout.roundToPx(6.dp)
                val textMeasurable = SubcomposeLayout.subcompose("text") {
                    SpoilerTextContent(
                        text = text,
                        horizontalGap = horizontalGap,
                        verticalGap = verticalGap,
                        textColor = textColor,
                        inlineContent = inlineContent,
                        textLayoutState = textLayoutState
                    )
                }.first()
                // Only the max width is passed on, so the text may measure narrower than the
                // bubble.
                val textPlaceable = textMeasurable.measure(
                    Constraints(
                        maxWidth = if (constraints.hasBoundedWidth) constraints.maxWidth else Constraints.Infinity
                    )
                )
                // The last line's right edge comes from the layout held in textLayoutState; with
                // no layout yet or zero lines, the whole text width is used instead.
                val lastLine = textLayoutState.value
                    ?.takeIf { it.lineCount > 0 }
                    ?.let { layout -> layout.getLineRight(layout.lineCount - 1).roundToInt() }
                    ?: textPlaceable.width
                // The meta goes after the last text line when it fits there, otherwise below the text.
                val fitsInlineMeta =
                    constraints.hasBoundedWidth && lastLine + timeGap + timePlaceable.width <= constraints.maxWidth
                return if (fitsInlineMeta) {
                    val measuredWidth =
                        max(textPlaceable.width, lastLine + timeGap + timePlaceable.width)
                    val measuredHeight = max(textPlaceable.height, timePlaceable.height)
                    val width = constraints.constrainWidth(measuredWidth)
                    val height = measuredHeight
                    layout(width, height) {
                        EndAlignedPlacement(textPlaceable, timePlaceable,width,height,0).invoke(this)
                    }
                } else {
                    val width =
                        constraints.constrainWidth(max(textPlaceable.width, timePlaceable.width))
                    // Stacked height is the text height plus a 2 dp gap plus the meta height.
                    val height = textPlaceable.height + SubcomposeLayout.roundToPx(2.dp) + timePlaceable.height
                    layout(width, height) {
                        EndAlignedPlacement(textPlaceable, timePlaceable,width,height,1).invoke(this)
                    }
                }
            }
}
