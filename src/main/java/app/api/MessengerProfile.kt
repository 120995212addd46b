/*
 * Holds a user profile as seen by the viewing user, covering presence, blocking in both
 * directions, a linked channel and business details; every field except id, username, fullName,
 * avatar and isPremium has a default, so a caller can build a minimal profile from those five
 * alone.
 */
package app.api

data class MessengerProfile(
    val id: Int,
    val username: String,
    val fullName: String,
    val avatar: String?,
    val avatarFrameId: Int = 0,
    val profileCover: String? = null,
    val bio: String = "",
    val website: String = "",
    val location: String = "",
    val phone: String = "",
    val isOwnProfile: Boolean = false,
    val isOnline: Boolean = false,
    val presenceText: String = "",
    val chatId: String = "",
    val isBlockedByViewer: Boolean = false,
    val viewerBlockedByProfile: Boolean = false,
    val linkedChannelId: Int = 0,
    val linkedChannel: LinkedChannelPreview? = null,
    val isBot: Boolean = false,
    val isVerified: Boolean = false,
    val isOfficial: Boolean = false,
    val isPremium: Boolean,
    val hideGifts: Boolean = false,
    val profileDefaultTab: String = "gifts",
    val viewerCanCall: Boolean = true,
    val business: BusinessPublicInfo = BusinessPublicInfo()
)
