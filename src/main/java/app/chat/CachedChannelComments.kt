package app.chat

import app.api.ChannelComment

/** The comments of one channel post as last loaded, kept by [ChannelCommentCache]. */
data class CachedChannelComments @JvmOverloads constructor(
    val commentsCount: Int,
    val comments: List<ChannelComment>,
    val commentsEnabled: Boolean,
    val updatedAt: Long = System.currentTimeMillis(),
)
