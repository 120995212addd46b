package app.api

import collections.ListBuilder

/**
 * commentsCount is a separate field, stored apart from the comments list contents.
 */
data class ChannelCommentsPage(
    val comments: ListBuilder,
    val commentsCount: Int,
    val commentsEnabled: Boolean,
    val viewerIsAdmin: Boolean,
)
