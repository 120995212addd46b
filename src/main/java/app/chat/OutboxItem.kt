package app.chat

/**
 * Queued outgoing chat item keyed by localId. createdAt defaults to construction time in epoch
 * milliseconds.
 */
data class OutboxItem(
    val localId: String,
    val chatId: String,
    val kind: AttachmentKind,
    val text: String = "",
    val stickerId: Int? = null,
    val stickerImageUrl: String? = null,
    val gifUrl: String? = null,
    val imageUri: String? = null,
    val albumId: String? = null,
    val isSpoiler: Boolean = false,
    val voicePath: String? = null,
    val voiceDurationSec: Int = 0,
    val voiceWaveformCsv: String = "",
    val videoNotePath: String? = null,
    val videoNoteDurationSec: Int = 0,
    val filePath: String? = null,
    val fileName: String = "",
    val fileMime: String = "",
    val fileSize: Long = 0L,
    val pollOptionsJson: String = "",
    val pollAllowVoteCancel: Boolean = true,
    val pollAllowMultiple: Boolean = false,
    val replyToId: Int? = null,
    val createdAt: Long = System.currentTimeMillis()
)
