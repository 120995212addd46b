/*
 * Immutable record of one drawn stroke: its tool, color as a Long, width in pixels, alpha and
 * ordered points.
 */
package app.ui.stories

import androidx.compose.ui.geometry.Offset

data class DrawStroke(
    val id: String,
    val tool: DrawTool,
    val color: Long,
    val widthPx: Float,
    val alpha: Float,
    val points: List<DrawPoint>,
)
