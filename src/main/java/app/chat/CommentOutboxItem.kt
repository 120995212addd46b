package app.chat

/**
 * createdAt defaults to wall-clock milliseconds at construction; replyToId has no default.
 */
data class CommentOutboxItem(
    val localId: Int,
    val postId: Int,
    val kind: CommentKind,
    val text: String = "",
    val stickerId: Int? = null,
    val stickerImageUrl: String? = null,
    val gifUrl: String? = null,
    val replyToId: Int?,
    val createdAt: Long = System.currentTimeMillis()
)
