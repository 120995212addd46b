package app.chat

import app.api.GroupDetails

/**
 * The group info screen's view of the group details cache ([ChatDetailsCache]): what the chat list
 * says about a group is merged into the entry without losing what is already known.
 */
object GroupDetailsCache {
    fun get(groupId: Int): GroupDetails? = ChatDetailsCache.getDetails(groupId)

    /** Merges the chat list's values in: a blank title, a null subtitle or member flag and a non-positive count leave the held value. */
    fun update(
        groupId: Int,
        title: String,
        subtitle: String?,
        memberCount: Int,
        isAdmin: Boolean,
        isChannel: Boolean,
        canInvite: Boolean,
        canManageInvite: Boolean,
        isMember: Boolean?,
    ) {
        if (groupId <= 0) return
        val held = get(groupId)
        if (held == null) {
            if (title.isBlank()) return
            val fresh = GroupDetails(groupId, title, subtitle, memberCount.coerceAtLeast(0), isAdmin, false, isAdmin,
                isChannel, !isChannel || isAdmin, false, false, canInvite, canManageInvite)
            ChatDetailsCache.putDetails(if (isMember == false) fresh.copy(isMember = false) else fresh)
            return
        }
        ChatDetailsCache.putDetails(
            held.copy(
                title = title.ifBlank { held.title },
                description = subtitle ?: held.description,
                memberCount = if (memberCount > 0) memberCount else held.memberCount,
                iAmAdmin = held.iAmAdmin || isAdmin,
                isChannel = held.isChannel || isChannel,
                canInviteByLink = held.canInviteByLink || canInvite,
                canManageInvite = held.canManageInvite || canManageInvite,
                isMember = isMember ?: held.isMember,
            )
        )
    }
}
