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

    /** An unsent comment as SendMessageCoroutine2 builds it: the viewer's, with no contact card or attachment. */
    constructor(id: Int, text: String, userId: Int, username: String, displayName: String, avatarUrl: String?, time: String, date: String,
        replyToId: Int?, replyTo: TwintyChannelCommentReply?, contactCard: Any?, attachment: Any?) :
        this(id, text, userId, username, displayName, avatarUrl, time = time, date = date, replyToId = replyToId, replyTo = replyTo)

    /** An unsent GIF comment as GifLoadCoroutine builds it (a file's URL and name as the attachment's). */
    constructor(id: Int, text: String, userId: Int, username: String, authorName: String, avatarUrl: String?, time: String, date: String,
        replyToId: Int?, replyTo: TwintyChannelCommentReply?, fileUrl: String?, fileName: String?, gifUrl: String?) :
        this(id, text, userId, username, authorName, avatarUrl, time = time, date = date, replyToId = replyToId, replyTo = replyTo,
            gifUrl = gifUrl, attachmentUri = fileUrl, attachmentName = fileName)

    /** An unsent sticker comment as PlaybackJob builds it. */
    constructor(id: Int, content: String, userId: Int, username: String, displayUsername: String, avatar: String?, time: String, fullDate: String,
        replyToId: Int?, replyTo: TwintyChannelCommentReply?, stickerId: Int?, stickerImageUrl: String?) :
        this(id, content, userId, username, displayUsername, avatar, time = time, date = fullDate, replyToId = replyToId, replyTo = replyTo,
            stickerId = stickerId, stickerImageUrl = stickerImageUrl)

    /** The viewer's own comment under the name MediaSyncCoroutine reads. */
    val isOwn: Boolean get() = isMine
}
