/*
 * Holds one bot entry: its profile text, an optional avatar URL and a kind string.
 */
package app.api

data class MessengerBotHit(
    val id: Int,
    val username: String,
    val fullName: String,
    val avatarUrl: String?,
    val bio: String,
    val tagline: String,
    val kind: String
)
