/*
 * Holds one channel's title, avatar and member count, plus the viewer's membership, pending join
 * request and verification flags.
 */
package app.api

data class TwintyChannelHit(
    val groupId: Int,
    val title: String,
    val description: String,
    val avatarUrl: String?,
    val memberCount: Int,
    val isMember: Boolean,
    val joinRequestPending: Boolean,
    val isVerified: Boolean,
    val isVerifiedGrey: Boolean,
)
