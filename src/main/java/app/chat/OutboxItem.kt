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
) {
    // The fields under the names OutboxFlushJob reads.
    fun localId() = localId
    fun chatId() = chatId
    fun replyToMessageId() = replyToId
    fun gifUrl() = gifUrl
    fun stickerId() = stickerId
    fun photoUri() = imageUri
    fun spoiler() = isSpoiler
    fun oneView() = false
    fun voiceDurationSec() = voiceDurationSec
    val waveformKey get() = voicePath
    fun videoNotePath() = videoNotePath
    fun videoNoteDurationSec() = videoNoteDurationSec
    fun filePath() = filePath
    fun fileName() = fileName
    fun fileMime() = fileMime
    fun pollOptionsJson() = pollOptionsJson
    fun pollMultiple() = pollAllowMultiple
    fun pollQuiz() = !pollAllowVoteCancel
}
