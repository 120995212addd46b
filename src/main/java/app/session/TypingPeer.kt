/*
 * Holds a typing user's id, name, optional avatar URL and kind.
 */
package app.session

data class TypingPeer(
    val userId: Int,
    val username: String,
    val avatarUrl: String?,
    val typingKind: String,
)
