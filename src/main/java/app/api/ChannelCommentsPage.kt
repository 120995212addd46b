package app.api


/**
 * commentsCount is a separate field, stored apart from the comments list contents.
 */
data class ChannelCommentsPage(
    val comments: ListBuilder<Any?>,
    val commentsCount: Int,
    val commentsEnabled: Boolean,
    val viewerIsAdmin: Boolean,
) {
    /** The page under the names LoadMessagesJob reads: one page of them all, with no older one; hasMore is whether comments are on. */
    @Suppress("UNCHECKED_CAST")
    val messages: List<app.chat.ChatMessage> get() = comments as List<app.chat.ChatMessage>
    val actualCommentsCount: Int get() = commentsCount
    val oldestCursor: String? get() = null
    val hasMore: Boolean get() = commentsEnabled
}
