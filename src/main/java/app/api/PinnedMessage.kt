/*
 * Holds a pinned chat message and its sender, plus who pinned it and when.
 */
package app.api

data class PinnedMessage(
    val id: Int,
    val senderId: Int,
    val message: String,
    val image: String,
    val voice: String,
    val videoNote: String,
    val sharedPostId: Int,
    val storyReplyId: Int,
    val senderUsername: String,
    val isSent: Boolean,
    val pinnedByUserId: Int?,
    val pinnedByUsername: String,
    val pinnedAt: String?
)
