/*
 * Holds a recipient's id, username, full name, optional avatar URL and giftToSelf flag.
 */
package app.chat

data class Target(
    val userId: Int,
    val username: String,
    val fullName: String,
    val avatarUrl: String?,
    val giftToSelf: Boolean
)
