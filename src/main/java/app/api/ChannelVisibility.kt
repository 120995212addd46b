/*
 * Immutable channel visibility result with join-request flag, invite URL and public username.
 */
package app.api

data class ChannelVisibilityResult(
    val isPublic: Boolean,
    val joinRequestsEnabled: Boolean,
    val inviteUrl: String,
    val publicUsername: String,
)
