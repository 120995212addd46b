package app.api


/**
 * commentsCount is a separate field, stored apart from the comments list contents.
 */
data class ChannelCommentsPage(
    val comments: ListBuilder<Any?>,
    val commentsCount: Int,
    val commentsEnabled: Boolean,
    val viewerIsAdmin: Boolean,
)
