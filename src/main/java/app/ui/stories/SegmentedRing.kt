/*
 * Draws a story avatar ring as a DrawScope callback: one full round-capped circle for a single
 * segment, or equal butt-capped arcs split by gaps, running clockwise from twelve o'clock. An arc
 * uses accentColor when progress marks it true or has no entry for it, and otherwise a color from
 * ringColors.
 */
package app.ui.stories

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class SegmentedRing(
    private val strokePx: Float,
    private val segments: Int,
    private val highlighted: Boolean,
    private val progress: List<Boolean>,
    private val accentColor: Color
) : (DrawScope) -> Unit {
    override operator fun invoke(drawScope: DrawScope) {
        // Subtracting the stroke keeps the centered stroke inside the canvas, so a 100x80 canvas
        // with a 6px stroke gives a 74px circle.
        val diameter = Math.min(drawScope.size.width, drawScope.size.height) - strokePx
        if (diameter <= 0f) return
        val topLeft = Offset((drawScope.size.width - diameter) / 2f, (drawScope.size.height - diameter) / 2f)
        val size = Size(diameter, diameter)
        val style = Stroke(width = strokePx, cap = StrokeCap.Butt)
        if (segments == 1) {
            drawScope.drawArc(brush = if (highlighted) seenBrush else unseenBrush, startAngle = -90f, sweepAngle = 360f, useCenter = false, topLeft = topLeft, size = size, style = Stroke(width = strokePx, cap = StrokeCap.Round))
        } else {
            // The gap between segments shrinks as the segment count grows.
            val gap = when {
                segments <= 2 -> 8f
                segments <= 4 -> 6.5f
                segments <= 6 -> 5.5f
                else -> 4.5f
            }
            // With 5 segments the gap is 5.5 and each arc is (360 − 27.5) / 5 = 66.5 degrees; the
            // floor of 2 only applies for large counts.
            val arc = ((360f - gap * segments) / segments).coerceAtLeast(2f)
            for (i in 0 until segments) {
                val visited = if (i in progress.indices) progress[i] else true
                // Putting half a gap before the first arc splits a gap across twelve o'clock, so
                // segment 1 of 5 starts at −90 + 2.75 + 72 = −15.25.
                val startAngle = -90f + gap / 2f + i * (arc + gap)
                drawScope.drawArc(
                    color = if (visited) accentColor else ringColors[i % ringColors.size],
                    startAngle = startAngle,
                    sweepAngle = arc,
                    useCenter = false,
                    topLeft = topLeft,
                    size = size,
                    style = style
                )
            }
        }
    }
}
