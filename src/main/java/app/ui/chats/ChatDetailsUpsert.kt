package app.ui.chats

import app.api.GroupDetails
import app.chat.ChatDetailsCache

/**
 * Puts a channel or group the user just joined from the list into [ChatDetailsCache], so its
 * screen shows it at once: the known fields of the cache entry are kept, title, avatar and member
 * count replaced; [isSubscribed] or [isMember] make the user a member; [need_application] marks
 * a channel that takes join requests.
 */
fun ChatDetailsCache.upsertChatWithFlags(
    groupId: Int,
    title: String,
    avatarUrl: String?,
    memberCount: Int,
    isChannel: Boolean = true,
    isSubscribed: Boolean = false,
    isMember: Boolean = false,
    isVerified: Boolean = false,
    isVerifiedGrey: Boolean = false,
    need_application: Boolean = false,
    @Suppress("UNUSED_PARAMETER") join_application: Boolean = false,
) {
    val member = isSubscribed || isMember
    val old = getDetails(groupId)
    putDetails(
        old?.copy(
            title = title, avatarUrl = avatarUrl, memberCount = memberCount, isMember = member,
            isVerified = isVerified, isVerifiedGrey = isVerifiedGrey,
            joinRequestsEnabled = old.joinRequestsEnabled || need_application,
        ) ?: GroupDetails(
            groupId = groupId, title = title, avatarUrl = avatarUrl, memberCount = memberCount, iAmCreator = false,
            inviteEnabled = false, canManageInvite = false, isChannel = isChannel, canSend = !isChannel && member,
            isMember = member, isVerified = isVerified, isVerifiedGrey = isVerifiedGrey, joinRequestsEnabled = need_application,
        ),
    )
}
