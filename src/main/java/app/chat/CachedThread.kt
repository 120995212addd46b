package app.chat

/** Snapshot of an opened chat thread kept in memory and on disk (ThreadCache). */
data class CachedThread(
    val messages: List<ChatMessage>,
    val partnerName: String?,
    val partnerAvatar: String?,
    val partnerAvatarFrameId: Int,
    val presenceText: String?,
    val isOnline: Boolean,
    val pinnedMessage: PinnedChatMessage?,
    val updatedAt: Long,
    val title: String? = null,
    val avatarUrl: String? = null,
)
