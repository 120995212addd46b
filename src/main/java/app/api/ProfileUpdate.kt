/*
 * A ChatEvent subclass carrying a user's avatar URL, avatar frame id, username and full name.
 */
package app.api

data class ProfileUpdate(
    val userId: Int,
    val avatarUrl: String?,
    val avatarFrameId: Int,
    val username: String,
    val fullName: String,
) : ChatEvent()
