/*
 * Holds one chat-list entry as an immutable value: whether it is a group, partner and group ids,
 * title, last message and its time, unread and mention state, display flags, folder ids and an
 * optional business label.
 */
package app.api

/**
 * Being a data class, equality compares every field, so any changed count or flag gives an unequal
 * value; copy() replaces single fields.
 */
data class TwintyConversation(
    val chatId: String,
    val isGroup: Boolean,
    val partnerId: Int,
    val groupId: Int,
    val title: String,
    val lastMessage: String,
    val lastMessageAt: String,
    val unreadCount: Int,
    val hasUnreadMention: Boolean,
    val isOnline: Boolean,
    val avatarUrl: String?,
    val avatarFrameId: Int,
    val isMuted: Boolean,
    val isPinned: Boolean,
    val isArchived: Boolean,
    val isFavorites: Boolean,
    val isService: Boolean,
    val isVerified: Boolean,
    val isVerifiedGrey: Boolean,
    val isPremium: Boolean,
    val subtitle: String,
    val isGroupCreator: Boolean,
    val isChannel: Boolean,
    val forumEnabled: Boolean,
    val canSend: Boolean,
    val handle: String,
    val memberCount: Int,
    val streak: Int,
    val streakFrozen: Boolean,
    val folderIds: List<Int>,
    val businessLabelId: Int,
    val businessLabel: app.api.TwintyBusinessChatLabel?,
)
