package app.api

/**
 * Omitting isMine marks the comment as the viewer's own, while canDelete still defaults to false.
 */
data class TwintyChannelComment(
    val id: Int,
    val text: String,
    val userId: Int,
    val username: String,
    val displayName: String,
    val avatarUrl: String?,
    val isMine: Boolean = true,
    val canDelete: Boolean = false,
    val time: String,
    val date: String,
    val nicknameColorKey: String? = null,
    val replyToId: Int? = null,
    val replyTo: TwintyChannelCommentReply? = null,
    val stickerId: Int? = null,
    val stickerImageUrl: String? = null,
    val gifUrl: String? = null,
    val imageUrl: String? = null,
    val isRead: Boolean = false,
    val attachmentUri: String? = null,
    val attachmentName: String? = null,
) {
    /** The comment's id under the name its readers use. */
    @JvmField val commentId: Int = id

    /** The viewer's own comment under the name MediaSyncCoroutine reads. */
    val isOwn: Boolean get() = isMine
}
