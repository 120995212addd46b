/*
 * Draws the segmented ring around a story avatar, with one arc per story and at most 12 arcs. Seen
 * stories get a flat grey and unseen ones the gradient brush. Stroke width becomes pixels during
 * composition, while arc geometry comes from the canvas size inside onDraw. When every drawn
 * segment is seen, one full circle replaces them.
 */
@file:JvmName("StorySegmentsRingKt")
package app.ui.stories

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val StoryRingColors = listOf(
    Color(0xFFF09433),
    Color(0xFFE6683C),
    Color(0xFFDC2743),
    Color(0xFFCC2366),
    Color(0xFFBC1888),
)

/**
 * Default start and end span the whole drawing area, so each unseen arc shows the part of the
 * gradient lying under it.
 */
val StoryRingBrush = Brush.linearGradient(
    listOf(
        Color(0xFFF58529),
        Color(0xFFDD2A7B),
        Color(0xFF8134AF),
        Color(0xFF515BD4),
    ),
)

val StorySeenRingBrush = Brush.linearGradient(
    listOf(
        Color(0xFF8B929C),
        Color(0xFFB0B6BF),
    ),
)

@Composable
@JvmName("StorySegmentsRing_942rkJo")
fun StorySegmentsRing(
    seenFlags: List<Boolean>,
    modifier: Modifier = Modifier,
    ringWidth: Dp = 2.75.dp,
    hasUnseen: Boolean = false,
) {
    // At most 12 segments are drawn
    val segmentsCount = seenFlags.size.coerceIn(0, 12)
    // With no flags nothing is drawn, not even an empty circle.
    if (segmentsCount <= 0) return

    val ringWidthPx = with(LocalDensity.current) { ringWidth.toPx() }
    // This flag only changes the grey of seen arcs; unseen arcs always use the gradient.
    val seenColor = if (hasUnseen) Color(0xFFB4BAC4) else Color(0xFF8E8E93)
    // Only flags within the cap count, so 15 flags whose first 12 are true draw as fully seen.
    val allSeen = seenFlags.take(segmentsCount).all { it }

    // A stroke straddles its path, so the square box is shrunk by the stroke width and centred to
    // keep the ring inside the bounds: a 100 px canvas with a 4 px stroke gets a 96 px box at
    // offset 2.
    Canvas(
        modifier = modifier,
        onDraw = {
            val diameter = size.minDimension
            val stroke = ringWidthPx.coerceAtLeast(1f)
            val arcSize = Size(
                width = diameter - stroke,
                height = diameter - stroke,
            )
            val topLeft = Offset(
                x = (size.width - arcSize.width) / 2f,
                y = (size.height - arcSize.height) / 2f,
            )

            if (allSeen) {
                drawArc(
                    color = seenColor,
                    startAngle = 0f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = topLeft,
                    size = arcSize,
                    style = Stroke(width = stroke, cap = StrokeCap.Round),
                )
                return@Canvas
            }

            val gapAngle = if (segmentsCount == 1) 0f else 4.2f
            val sweepAngle = (360f - gapAngle * segmentsCount) / segmentsCount

            for (index in 0 until segmentsCount) {
                // With 3 segments the sweep is (360 − 3 × 4.2) / 3 = 115.8, giving starts at −90,
                // 30 and 150, the first at the top; round caps reach past each end and narrow the
                // visible gaps.
                val startAngle = -90f + index * (sweepAngle + gapAngle)
                if (seenFlags.getOrElse(index) { false }) {
                    drawArc(
                        color = seenColor,
                        startAngle = startAngle,
                        sweepAngle = sweepAngle,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = Stroke(width = stroke, cap = StrokeCap.Round),
                    )
                } else {
                    drawArc(
                        brush = StoryRingBrush,
                        startAngle = startAngle,
                        sweepAngle = sweepAngle,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = Stroke(width = stroke, cap = StrokeCap.Round),
                    )
                }
            }
        },
    )
}
