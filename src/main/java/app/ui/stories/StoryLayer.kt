/*
 * Holds one element placed on a story canvas, with defaults for white, size-28, unrotated,
 * unframed text in the classic font, plus optional ids or URLs for stickers, media, mentions and
 * links.
 */
package app.ui.stories

data class StoryLayer(
    val id: String,
    @JvmField val kind: LayerKind,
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
) {
    /** A picture layer (photo, catalog sticker or gif) placed at x, y with the given scale. */
    constructor(id: String, type: LayerType, text: String, x: Float, y: Float, scale: Float,
        stickerId: Int? = null, mediaUrl: String?) :
        this(id, type, text, x = x, y = y, scale = scale, stickerId = stickerId, imageUrl = mediaUrl)

    /**
     * These read-only properties expose the primary fields under second names; they store nothing
     * and always match those fields.
     */
    val type: LayerType get() = kind
    val text: String get() = content
    val fontSize: Float get() = size
    val rotation: Float get() = rotate
    val mediaUrl: String? get() = imageUrl
}
