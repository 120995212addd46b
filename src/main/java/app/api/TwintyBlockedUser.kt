/*
 * Immutable record of one blocked account; avatar is the only nullable field, and blockedAt stays
 * plain text.
 */
package app.api

data class TwintyBlockedUser(
    val id: Int,
    val username: String,
    val fullName: String,
    val avatar: String?,
    val blockedAt: String,
)
