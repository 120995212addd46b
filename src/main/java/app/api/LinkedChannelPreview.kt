/*
 * Immutable preview of a linked channel, with member count and two separate verification flags.
 */
package app.api

data class LinkedChannelPreview(
    val groupId: Int,
    val title: String,
    val description: String,
    val avatarUrl: String?,
    val memberCount: Int,
    val isVerified: Boolean,
    val isVerifiedGrey: Boolean,
)
