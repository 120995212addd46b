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
    val createdAt: Long = System.currentTimeMillis(),
    val attachmentUri: String? = null,
) {
    /** The kind and the sticker under the names ResultLoader reads. */
    @JvmField val type: CommentKind = kind
    @JvmField val attachment: Int? = stickerId

    /** A text comment as SendMessageCoroutine2 queues it: the post under its chat id, the comment it answers under replyTo. */
    constructor(localId: Int, chatId: Int, kind: CommentKind, text: String, replyTo: Int?) : this(localId, chatId, kind, text, replyToId = replyTo)

    /** The local id, the post (the list it shows in) and the photo's name under the names MediaSyncCoroutine reads. */
    val id: Int get() = localId
    val userId: Int get() = postId
    val attachmentName: String? get() = attachmentUri?.substringAfterLast('/')
}
