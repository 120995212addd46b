package app.ui.stories

/**
 * One story element; only id, kind, content, x and y must be given, everything else has a default.
 */
data class StoryLayer(
    val id: String,
    val kind: LayerKind,
    val content: String,
    val color: Long = 0xFFFFFFFF,
    val size: Float = 28f,
    val x: Float,
    val y: Float,
    val scale: Float = 1f,
    val rotate: Float = 0f,
    val frame: BorderStyle = BorderStyle.None,
    val font: String = "classic",
    val stickerId: Int? = null,
    val imageUrl: String? = null,
    val mentionUserId: Int? = null,
    val href: String? = null,
)
