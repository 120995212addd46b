/*
 * Draws a white circular progress ring into a DrawScope, with style choosing one of two variants.
 * Progress is a fraction where 1 is a full turn, and each arc starts at the top (-90°) and sweeps
 * clockwise.
 */
package app.ui.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class ProgressRingDrawer(private val progress: Float, private val style: Int) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        when (style) {
            // Faint full circle with a clamped progress arc on top
            0 -> {
                val sw = with(drawScope) { 3.dp.toPx() }
                // Insetting by half the stroke keeps the centred stroke inside the bounds. For
                // example, 3 dp at density 2 gives a 6 px stroke, a 3 px inset and an arc box of
                // width − 6.
                val inset = sw / 2f
                // drawCircle with its default centre and radius uses half the smaller side, so
                // half of this stroke falls outside the bounds, unlike the inset arc.
                drawScope.drawCircle(color = Color.White.copy(alpha = 0.28f), style = Stroke(width = sw))
                drawScope.drawArc(color = Color.White, startAngle = -90f, sweepAngle = progress.coerceIn(0f, 1f) * 360f, useCenter = false, topLeft = Offset(inset, inset), size = Size(drawScope.size.width - sw, drawScope.size.height - sw), style = Stroke(width = sw, cap = StrokeCap.Round))
            }
            // Faint full ring; the progress arc is skipped when progress is negligible
            else -> {
                val strokePx = with(drawScope) { 3.5f.dp.toPx() }
                val inset = strokePx / 2f
                // The track is a full 360° arc rather than a circle, so it shares the inset box
                // with the progress arc drawn over it.
                drawScope.drawArc(color = Color.White.copy(alpha = 0.25f), startAngle = -90f, sweepAngle = 360f, useCenter = false, topLeft = Offset(inset, inset), size = Size(drawScope.size.width - strokePx, drawScope.size.height - strokePx), style = Stroke(width = strokePx, cap = StrokeCap.Round))
                if (progress > 0.001f) {
                    drawScope.drawArc(color = Color.White, startAngle = -90f, sweepAngle = progress * 360f, useCenter = false, topLeft = Offset(inset, inset), size = Size(drawScope.size.width - strokePx, drawScope.size.height - strokePx), style = Stroke(width = strokePx, cap = StrokeCap.Round))
                }
            }
        }
    }
}
