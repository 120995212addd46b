/*
 * Holds a pinned chat message and derives its one-line preview, falling back to a fixed Russian
 * label when the text is blank.
 */
package app.chat

data class PinnedChatMessage(
    val id: String,
    val text: String,
    val senderUsername: String,
    val hasImage: Boolean,
    val hasVoice: Boolean,
    val hasVideoNote: Boolean,
    val sharedPostId: Int,
    val storyReplyId: Int,
    val pinnedByUserId: Int?,
    val pinnedByUsername: String,
    val pinnedAt: String?
) {
    val previewText: String
        get() {
            val trimmed = text.trim()
            if (trimmed.isNotEmpty()) {
                // A 130-character text shows as its first 100 characters plus an ellipsis, 101 in
                // all.
                return if (trimmed.length > 100) trimmed.take(100) + "…" else trimmed
            }
            if (hasImage) return "Фото"
            if (hasVideoNote) return "Видеосообщение"
            if (hasVoice) return "Голосовое"
            if (sharedPostId > 0) return "Публикация"
            if (storyReplyId > 0) return "История"
            return "Сообщение"
        }
}
