package app.ui.stories

import androidx.compose.ui.geometry.Offset

/**
 * points keep their list order, and equality compares the whole point list.
 */
data class DrawStroke(
    val id: String,
    val tool: DrawTool,
    val color: Long,
    val width: Float,
    val opacity: Float,
    val points: List<Offset>,
)
