/*
 * Draws a waveform as evenly spaced, vertically centred rounded bars, one per amplitude. Bars are
 * drawn in full colour up to the progress fraction and with dimmedAlpha after it.
 */
package app.ui.chat

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class WaveformBarsDrawer(
    val amplitudes: List<Float>,
    val progress: Float,
    val barColor: Color,
    val dimmedAlpha: Float
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val drawScope: DrawScope = scope
        // With an empty list barCount is 1, so the division below never hits zero and one
        // minimum-height bar is still drawn.
        val barCount: Int = maxOf(amplitudes.size, 1)
        val spaceBetween: Float = with(drawScope) { 2.2.dp.toPx() }
        val totalSpacing: Float = spaceBetween * (barCount - 1)
        // Example: a width of 100px, 10 bars and 2px spacing give 18px of total spacing and a bar
        // width of (100 − 18) / 10 = 8.2px. Bars are never narrower than 2px.
        val barWidth: Float = ((drawScope.size.width - totalSpacing) / barCount.toFloat()).coerceAtLeast(2.0f)
        val activeProgress: Float = progress.coerceIn(0.0f, 1.0f)
        for (index in 0 until barCount) {
            // Amplitudes are clamped to 0.1..1, so silent or missing samples still show as short
            // bars.
            val amplitude: Float = (amplitudes.getOrNull(index) ?: 0.0f).coerceIn(0.1f, 1.0f)
            val height: Float = drawScope.size.height * amplitude
            val left: Float = (barWidth + spaceBetween) * index.toFloat()
            val top: Float = (drawScope.size.height - height) / 2.0f
            // This uses the bar's right edge. With 4 bars and progress 0.5, bars 0 (0.25) and 1
            // (0.5) are full and bars 2 and 3 are dimmed, while a progress of 0 dims every bar.
            val normalizedX: Float = (index.toFloat() + 1.0f) / barCount.toFloat()
            // Bars beyond the playback progress are drawn with the dimmed alpha
            drawScope.drawRoundRect(
                color = if (normalizedX <= activeProgress) barColor else barColor.copy(alpha = dimmedAlpha),
                topLeft = Offset(left, top),
                size = Size(barWidth, height),
                cornerRadius = CornerRadius(barWidth / 2.0f, barWidth / 2.0f)
            )
        }
    }
}
