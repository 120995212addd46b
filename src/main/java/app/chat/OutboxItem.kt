/*
 * Describes one queued outgoing chat message by local id and chat id, with optional fields for
 * text, sticker, GIF, image, album, voice, video note, file and poll content. Each secondary
 * constructor maps one caller's argument names onto the primary constructor and leaves every other
 * field at its default. The accessor functions below only return a field, or a constant, under the
 * names a flush job reads, so no value is stored twice.
 */
package app.chat

/**
 * createdAt takes the wall-clock time when the object is built; copy() keeps the earlier value
 * unless a new one is passed.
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
    // GifSendCoroutine's call in its compiled form: nulls for the defaults, and the mask of the defaulted arguments last
    // (bit 20: pollAllowVoteCancel).
    constructor(localId: String, chatId: String, kind: AttachmentKind, text: String?, stickerId: Int?, stickerImageUrl: String?, gifUrl: String?,
                imageUri: String?, albumId: String?, isSpoiler: Boolean, voicePath: String?, voiceDurationSec: Int, voiceWaveformCsv: String?,
                videoNotePath: String?, videoNoteDurationSec: Int, filePath: String?, fileName: String?, fileMime: String?, fileSize: Long,
                pollOptionsJson: String?, pollAllowVoteCancel: Boolean, pollAllowMultiple: Boolean, replyToId: Int?, mask: Int) :
        this(localId, chatId, kind, text.orEmpty(), stickerId, stickerImageUrl, gifUrl, imageUri, albumId, isSpoiler, voicePath, voiceDurationSec,
            voiceWaveformCsv.orEmpty(), videoNotePath, videoNoteDurationSec, filePath, fileName.orEmpty(), fileMime.orEmpty(), fileSize,
            pollOptionsJson.orEmpty(), pollAllowVoteCancel || mask and (1 shl 20) != 0, pollAllowMultiple, replyToId)

    // VoiceMessageSender's names: the recording's path, length and bars.
    constructor(localId: String, chatId: String, kind: AttachmentKind, filePath: String?, durationSec: Int, waveform: String, replyToId: Int?) :
        this(localId, chatId, kind, voicePath = filePath, voiceDurationSec = durationSec, voiceWaveformCsv = waveform, replyToId = replyToId)

    // OutboxAttachmentSender's names: a file copied under the app's files.
    constructor(id: String, conversationId: String, kind: AttachmentKind, localFilePath: String, fileName: String, mime: String, size: Long, replyTo: Int?) :
        this(id, conversationId, kind, filePath = localFilePath, fileName = fileName, fileMime = mime, fileSize = size, replyToId = replyTo)

    // StickerSendJob's names: the chat's id comes as text, the sticker's image as fileUrl.
    constructor(id: String, text: String, kind: AttachmentKind, stickerId: Int?, fileUrl: String?, replyToId: Int?) :
        this(id, text, kind, stickerId = stickerId, stickerImageUrl = fileUrl, replyToId = replyToId)

    // The fields under the names OutboxFlushJob reads.
    fun localId() = localId
    fun chatId() = chatId
    fun replyToMessageId() = replyToId
    fun gifUrl() = gifUrl
    fun stickerId() = stickerId
    /**
     * The photo is read from imageUri.
     */
    fun photoUri() = imageUri
    fun spoiler() = isSpoiler
    /**
     * No field backs this; it is always false.
     */
    fun oneView() = false
    fun voiceDurationSec() = voiceDurationSec
    /**
     * Returns the voice recording's path, not voiceWaveformCsv.
     */
    val waveformKey get() = voicePath
    fun videoNotePath() = videoNotePath
    fun videoNoteDurationSec() = videoNoteDurationSec
    fun filePath() = filePath
    fun fileName() = fileName
    fun fileMime() = fileMime
    fun pollOptionsJson() = pollOptionsJson
    fun pollMultiple() = pollAllowMultiple
    /**
     * Derived rather than stored: the default pollAllowVoteCancel of true gives false here, and an
     * item built by the mask constructor with bit 20 set, value 1048576, always reads as not a
     * quiz.
     */
    fun pollQuiz() = !pollAllowVoteCancel
}
