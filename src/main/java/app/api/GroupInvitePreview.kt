/*
 * Immutable value holder for a group invite preview; avatarUrl is its only nullable field, all
 * others required.
 */
package app.api

data class GroupInvitePreview(
    val title: String,
    val avatarUrl: String?,
    val memberCount: Int,
    val isMember: Boolean,
    val isFull: Boolean,
    val maxMembers: Int,
    val groupId: Int,
    val inviteEnabled: Boolean,
    val isChannel: Boolean,
    val publicUsername: String,
    val description: String
)
