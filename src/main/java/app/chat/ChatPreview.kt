/*
 * Immutable display state for one row of a chat list: the title, the text and time of the last
 * message, the unread count, avatar data, many status flags, the delivery state of the last
 * message, a streak, folder membership and a business label. Being a data class, equality, hashing
 * and copy() cover every field.
 */
package app.chat

import androidx.compose.ui.graphics.Color

/**
 * Only id, title, lastMessage, time, unreadCount, avatarColor, avatarUrl and subtitle must be
 * passed. Every other field defaults to false, zero, empty or null, except canSend, which defaults
 * to true.
 */
data class ChatPreview(
    val id: String,
    val title: String,
    val lastMessage: String,
    val time: String,
    val unreadCount: Int,
    val hasUnreadMention: Boolean = false,
    val isOnline: Boolean = false,
    val isMuted: Boolean = false,
    val isPinned: Boolean = false,
    val isArchived: Boolean = false,
    val isDeleted: Boolean = false,
    val isBlocked: Boolean = false,
    val avatarColor: Color,
    val avatarUrl: String?,
    val avatarFrameId: Int = 0,
    val isGroup: Boolean = false,
    val isChannel: Boolean = false,
    val forumEnabled: Boolean = false,
    val isFavorites: Boolean = false,
    val isService: Boolean = false,
    val isVerified: Boolean = false,
    val isVerifiedGrey: Boolean = false,
    val isPremium: Boolean = false,
    val isGroupCreator: Boolean = false,
    val subtitle: String,
    val canSend: Boolean = true,
    val handle: String = "",
    val lastIsMine: Boolean = false,
    val lastIsRead: Boolean = false,
    val lastIsPending: Boolean = false,
    val lastIsPhoto: Boolean = false,
    val lastMessageId: String? = null,
    val streak: Int = 0,
    val streakFrozen: Boolean = false,
    val folderIds: List<Int> = emptyList(),
    val businessLabelId: Int = 0,
    val businessLabelName: String = "",
    val businessLabelColor: String = ""
)
