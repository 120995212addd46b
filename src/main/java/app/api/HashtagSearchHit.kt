/*
 * One message found by a hashtag search, with its chat's title, avatar and channel flag.
 */
package app.api

data class HashtagSearchHit(
    val messageId: Int,
    val chatId: String,
    val chatTitle: String,
    val chatAvatar: String?,
    val isChannel: Boolean,
    val senderUsername: String,
    val text: String,
    val createdAt: String,
)
