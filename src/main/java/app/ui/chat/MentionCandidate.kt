/*
 * Holds a user's id, username, display name and optional avatar URL as one immutable value.
 */
package app.ui.chat

data class MentionCandidate(
    val userId: Int,
    val username: String,
    val displayName: String,
    val avatarUrl: String?,
)
