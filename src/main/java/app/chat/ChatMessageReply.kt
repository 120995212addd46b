/*
 * Reply preview for a chat message, holding the quoted sender, snippet and media flags, plus a
 * passthrough to VideoNoteCache.copyToPlayCache.
 */
package app.chat

data class ChatMessageReply(
    val id: String,
    val senderUsername: String,
    val snippet: String,
    val hasImage: Boolean,
    val hasSticker: Boolean,
    val hasVoice: Boolean,
    val hasVideoNote: Boolean = false,
    val missing: Boolean = false,
) {
    companion object {
        fun copyToPlayCache(context: android.content.Context, source: java.io.File) = VideoNoteCache.copyToPlayCache(context, source)
    }
}
