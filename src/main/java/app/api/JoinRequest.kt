/*
 * Immutable join request holding user id, names, optional avatar URL and creation time.
 */
package app.api

data class JoinRequest(
    val id: Int,
    val userId: Int,
    val username: String,
    val fullName: String,
    val avatarUrl: String?,
    val createdAt: String,
)
