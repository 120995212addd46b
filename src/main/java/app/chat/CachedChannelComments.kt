package app.chat

import app.api.ChannelComment

/** The comments of one channel post as last loaded, kept by [ChannelCommentCache]. */
data class CachedChannelComments @JvmOverloads constructor(
    val commentsCount: Int,
    val comments: List<ChannelComment>,
    val commentsEnabled: Boolean,
    val updatedAt: Long = System.currentTimeMillis(),
) {
    /** The comments and their count under the names LoadMessagesJob reads; no older page is kept. */
    @Suppress("UNCHECKED_CAST")
    val messages: List<app.chat.ChatMessage> get() = comments as List<app.chat.ChatMessage>
    val actualCommentsCount: Int get() = commentsCount
    val oldestCursor: String? get() = null
}
