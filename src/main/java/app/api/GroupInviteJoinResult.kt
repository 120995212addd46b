/*
 * Immutable result of joining a group by invite, with membership, count and pending flags.
 */
package app.api

data class GroupInviteJoinResult(
    val groupId: Int,
    val alreadyMember: Boolean,
    val memberCount: Int,
    val message: String,
    val pending: Boolean,
)
