/*
 * Draws the in-progress upload state over a photo. A full-size dim layer goes underneath, a
 * percentage label sits at the top left, and a centred tappable ring with a close icon calls
 * onCancel. The ring comes from drawProgressArcM3Safe, which paints the whole track and then the
 * clockwise progress part over it. hasAttachedPhoto is true for a message only when it has an
 * upload progress value and a non-blank image URL.
 */
@file:JvmName("ChatPhotoUi")
package app.ui.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatMessage

/** Обёртка прогресса загрузки для фото: затемнение + проценты + крупная крестик отмены. */
@Composable
@JvmName("PhotoUploadOverlay_hGBTI10")
internal fun BoxScope.PhotoUploadOverlay(
    progress: Float,
    onCancel: () -> Unit,
    size: Dp = 56.dp,
    modifier: Modifier = Modifier
) {
    // The value is clamped and then truncated, not rounded. For example, 0.456 gives 45.6 and then
    // 45. A value of 1.3 clamps to 1 and gives 100, and a negative value gives 0.
    val p = (progress.coerceIn(0f, 1f) * 100f).toInt().coerceIn(0, 100)
    // The caller's modifier goes first, and fillMaxSize is added after it, so the overlay covers
    // the whole parent box.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Поверхностное затемнение
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.28f))
        )
        // Процент в левом верхнем углу
        Text(
            text = "Загрузка… ${p}%",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            fontSize = 12.sp,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(8.dp)
                .background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp)
        )
        // Центр с прогрессом и большим крестиком отмены
        val interaction = remember { MutableInteractionSource() }
        // The tap target is exactly size (56dp by default). Passing indication = null means taps
        // show no ripple. The interaction source is remembered so it survives recomposition.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(size)
                .clickable(interactionSource = interaction, indication = null) { onCancel() },
            contentAlignment = Alignment.Center
        ) {
            // The canvas fills the target box, so the ring's outer edge matches size.
            Canvas(modifier = Modifier.fillMaxSize()) {
                // progress is clamped again here because the raw value is passed in. An unclamped
                // 1.5 would give a 540° sweep.
                drawProgressArcM3Safe(
                    progress.coerceIn(0f, 1f),
                    trackColor = Color.White.copy(alpha = 0.35f),
                    progressColor = Color.White,
                    strokeWidth = 3.dp.toPx()
                )
            }
            // The inner disc is 55% of size: 56dp gives 30.8dp. The icon is 28%, or about 15.7dp,
            // which leaves a margin inside the disc.
            Box(
                modifier = Modifier
                    .size(size * 0.55f)
                    .background(Color.Black.copy(alpha = 0.35f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Filled.Close,
                    contentDescription = "Отменить",
                    tint = Color.White,
                    modifier = Modifier
                        .size(size * 0.28f)
                )
            }
        }
    }
}

/**
 * Both conditions must hold. A message with a URL but a null uploadProgress returns false, and so
 * does a message with progress but a blank URL.
 */
internal fun ChatMessage.hasAttachedPhoto(): Boolean {
    return (uploadProgress != null) && !imageUrl.isNullOrBlank()
}

/** The overlay's ring: the whole track, then [progress] (0..1) of it clockwise from the top, inside the bounds. */
internal fun DrawScope.drawProgressArcM3Safe(progress: Float, trackColor: Color, progressColor: Color, strokeWidth: Float) {
    // The arc's rectangle is inset by half the stroke width so the stroke's outer edge stays
    // inside the canvas. For a 3px stroke, the rectangle starts at 1.5px.
    val inset = strokeWidth / 2f
    val topLeft = Offset(inset, inset)
    // Shrinking by the full stroke width balances the inset on both sides. A 168px canvas with a
    // 3px stroke gives a 165px square.
    val arcSize = Size(size.width - strokeWidth, size.height - strokeWidth)
    val stroke = Stroke(strokeWidth, cap = StrokeCap.Round)
    // An angle of −90° is 12 o'clock, and sweeps run clockwise. A progress of 0.25 sweeps 90° and
    // ends at 3 o'clock.
    drawArc(trackColor, -90f, 360f, false, topLeft, arcSize, style = stroke)
    // At zero progress, the progress arc is skipped and only the track is drawn.
    if (progress > 0f) drawArc(progressColor, -90f, 360f * progress, false, topLeft, arcSize, style = stroke)
}
