/*
 * One poll voter's identity, optional avatar URL and vote time as text.
 */
package app.chat

data class ChatPollVoter(
    val userId: Int,
    val username: String,
    val fullName: String,
    val avatarUrl: String?,
    val votedAt: String
)
