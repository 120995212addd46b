/*
 * Holds a signed-in user's identity and session token as immutable values.
 */
package app.chat

data class UserSession(
    val userId: Int,
    val name: String,
    val email: String,
    val username: String,
    val sessionToken: String,
    val avatarUrl: String?,
)
