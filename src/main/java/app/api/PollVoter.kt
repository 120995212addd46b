/*
 * Describes one user who voted in a poll, and when they voted.
 */
package app.api

data class PollVoter(
    val userId: Int,
    val username: String,
    val fullName: String,
    val avatarUrl: String?,
    val votedAt: String
)
