package app.chat

/**
 * createdAt defaults to wall-clock milliseconds at construction; replyToId has no default.
 */
data class CommentOutboxItem(
    val localId: Int,
    @JvmField val postId: Int,
    val kind: CommentKind,
    @JvmField val text: String = "",
    val stickerId: Int? = null,
    val stickerImageUrl: String? = null,
    @JvmField val gifUrl: String? = null,
    @JvmField val replyToId: Int?,
    val createdAt: Long = System.currentTimeMillis()
) {
    /** The kind and the sticker under the names ResultLoader reads. */
    @JvmField val type: CommentKind = kind
    @JvmField val attachment: Int? = stickerId
}
