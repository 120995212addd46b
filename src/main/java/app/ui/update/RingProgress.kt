/*
 * A single function object whose behavior depends on kind, with every branch reading or writing
 * one shared float state. Kind 0 copies a download report's progress, and kinds 1 to 3 store an
 * aspect ratio taken from an IntSize. Kind 4 sets a clamped progress on the main thread, kind 5
 * tests the value against a threshold, and any other kind draws a progress ring. Each branch casts
 * arg to the type it expects, so a mismatched argument throws ClassCastException. Kind 5 returns a
 * Boolean and the rest return Unit.
 */
package app.ui.update

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.api.SetProgressRunnable
import app.ui.theme.Brand as brandColor
import app.update.DownloadProgress
import kotlin.math.abs

internal class RingProgress(
    private val progress: MutableFloatState,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                progress.floatValue = (arg as DownloadProgress).progress
            }
            1 -> {
                val s = arg as IntSize
                // Skips a zero width or height, which would produce an infinite or NaN ratio.
                if (s.width > 0 && s.height > 0) {
                    val ar = s.width.toFloat() / s.height
                    // A 200×100 size gives 2.0, but a stored 1.995 is kept because the difference
                    // of 0.005 is within 0.01, so tiny changes cause no state write.
                    if (abs(ar - progress.floatValue) > 0.01f) progress.floatValue = ar
                }
            }
            2 -> {
                val s = arg as IntSize
                if (s.width > 0 && s.height > 0) {
                    val ar = s.width.toFloat() / s.height
                    if (abs(ar - progress.floatValue) > 0.01f) progress.floatValue = ar
                }
            }
            3 -> {
                val s = arg as IntSize
                if (s.width > 0 && s.height > 0) {
                    val ar = s.width.toFloat() / s.height
                    if (abs(ar - progress.floatValue) > 0.01f) progress.floatValue = ar
                }
            }
            4 -> {
                // Clamped so the ring never shows empty or closed: 1.2 becomes 0.99, and 0 becomes
                // 0.01.
                val p = (arg as Float).coerceIn(0.01f, 0.99f)
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    progress.floatValue = p
                } else {
                    // Off the main thread, the write is posted to the main looper as a
                    // SetProgressRunnable that carries p and the state.
                    Handler(Looper.getMainLooper()).post(SetProgressRunnable(p, progress))
                }
            }
            // True only when the stored value is above 1.05, for example 1.5 from a 300×200 size
            // stored by kinds 1 to 3.
            5 -> return (arg as Offset).let { progress.floatValue > 1.05f }
            else -> (arg as DrawScope).run {
                val stroke = 3.dp.toPx()
                // The stroke is centered on the arc's path, so insetting by half a stroke and
                // shrinking the size by a full stroke keeps the ring inside the bounds.
                val inset = stroke / 2f
                // A full white track circle that starts at the top (-90°).
                drawArc(
                    color = Color.White.copy(alpha = 0.92f),
                    startAngle = -90f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = Offset(inset, inset),
                    size = Size(size.width - stroke, size.height - stroke),
                    style = Stroke(width = stroke, cap = StrokeCap.Round),
                )
                // Skips the brand arc at or below 0.01. Otherwise the sweep is proportional: for
                // example, 0.25 sweeps 90° clockwise from the top.
                if (progress.floatValue > 0.01f) {
                    drawArc(
                        color = brandColor,
                        startAngle = -90f,
                        sweepAngle = 360f * progress.floatValue,
                        useCenter = false,
                        topLeft = Offset(inset, inset),
                        size = Size(size.width - stroke, size.height - stroke),
                        style = Stroke(width = stroke, cap = StrokeCap.Round),
                    )
                }
            }
        }
        return Unit
    }
}
