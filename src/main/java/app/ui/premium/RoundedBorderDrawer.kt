/*
 * Draw callback that outlines the whole drawing area with a rounded rectangle. The outline uses 16
 * dp corners, the brand colour at 55% alpha, and a 2 dp stroke that applies the given path effect.
 */
package app.ui.premium

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.ui.theme.Brand as brandColor

class RoundedBorderDrawer(
    private val pathEffect: PathEffect,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as DrawScope
        // The dp values are converted to pixels through the scope's density.
        scope.drawRoundRect(
            color = brandColor.copy(alpha = 0.55f),
            cornerRadius = CornerRadius(with(scope) { 16.dp.toPx() }),
            style = Stroke(
                width = with(scope) { 2.dp.toPx() },
                pathEffect = pathEffect,
            ),
        )
        return Unit
    }
}
