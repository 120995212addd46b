/*
 * Describes one group topic: its flags, its unread count and an optional last-message preview.
 */
package app.api

data class GroupTopic(
    val id: Int,
    val title: String,
    val iconEmoji: String?,
    val isGeneral: Boolean,
    val isClosed: Boolean,
    val unreadCount: Int,
    val lastMessage: String?,
    val lastAt: String?
)
