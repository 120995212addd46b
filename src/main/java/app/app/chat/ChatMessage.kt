package app.chat

/**
 * One chat entry. Only id, text, time, isMine, isRead and date have no default, so every other
 * field can be omitted when building one. Optional media, reply, poll, upload progress and expiry
 * default to null, while strings default to "" and counts to 0. As a data class, equals and copy()
 * cover every constructor field.
 */
data class ChatMessage(
    val id: String,
    val text: String,
    val time: String,
    val isMine: Boolean,
    val isRead: Boolean,
    val viewsCount: Int = 0,
    val commentsCount: Int = 0,
    val commentAvatars: List<String> = emptyList(),
    val reactions: List<app.api.PostReaction> = emptyList(),
    val imageUrl: String? = null,
    val albumId: String? = null,
    val isSpoiler: Boolean = false,
    val aiGenerated: Boolean = false,
    val adultContent: Boolean = false,
    val fileUrl: String? = null,
    val fileName: String = "",
    val fileMime: String = "",
    val fileSize: Long = 0L,
    val isGift: Boolean = false,
    val giftTitle: String = "",
    val giftImageUrl: String? = null,
    val giftRarity: String = "",
    val giftPriceTwins: String = "",
    val giftProfileId: Int = 0,
    // Sender
    val senderId: Int = 0,
    val senderUsername: String = "",
    val senderAvatar: String? = null,
    val senderAvatarFrameId: Int = 0,
    // Sticker
    val stickerId: Int? = null,
    val stickerImageUrl: String? = null,
    val stickerPackId: Int? = null,
    val stickerPackTitle: String = "",
    // GIF
    val gifUrl: String? = null,
    // Voice message
    val voiceUrl: String? = null,
    val voiceDurationSec: Int = 0,
    val voiceWaveform: List<Float> = emptyList(),
    // Video note
    val videoNoteUrl: String? = null,
    val videoNoteDurationSec: Int = 0,
    val date: String,
    val replyToId: String? = null,
    val replyTo: ChatMessageReply? = null,
    val storyReply: ChatStoryReply? = null,
    val poll: app.api.Poll? = null,
    // Guruh tizim xabari
    val groupSystemText: String? = null,
    // Guruh hodisasi
    val groupEvent: String = "",
    // Qo‘ng‘iroq xabari holati
    val callStatus: String = "",
    val isEdited: Boolean = false,
    val forwardedFromUsername: String? = null,
    val forwardedFromIsChannel: Boolean = false,
    // Tugmalar
    val botButtons: List<Any> = emptyList(),
    val postButtons: List<Any> = emptyList(),
    // Yuborish progressi
    val uploadProgress: Float? = null,
    // Kutilayotgan xabar
    val isPending: Boolean = false,
    // Срок истечения (мс)
    val expiresAtMs: Long? = null,
) {
    // SendVoiceMessageAction's local voice message: its file's URI (type), length and bars, pending until sent.
    constructor(id: String, text: String, time: String, isMine: Boolean, isLocalPending: Boolean, replyTo: ChatMessageReply?, type: String,
                voiceDuration: Int, voiceAmplitudes: List<Float>, date: String, replyToId: String?) :
        this(id, text, time, isMine, false, voiceUrl = type, voiceDurationSec = voiceDuration, voiceWaveform = voiceAmplitudes, date = date,
            replyToId = replyToId, replyTo = replyTo, isPending = isLocalPending)

    // OutboxAttachmentSender's local file message: its URI (img), size and reply, the time shown (time; timeText is the
    // date), sending until sent.
    constructor(id: String, text: String, timeText: String, isMine: Boolean, isHidden: Boolean, img: String, fileName: String, fileMime: String,
                readableFilesize: Long, time: String, reply: String?, replyTo: ChatMessageReply?, uploadProgress: Float?, isSending: Boolean) :
        this(id, text, time, isMine, false, fileUrl = img, fileName = fileName, fileMime = fileMime, fileSize = readableFilesize, date = timeText,
            replyToId = reply, replyTo = replyTo, uploadProgress = uploadProgress, isPending = isSending)

    // VideoNoteSendAction's local video note: its file's URI, length and reply (fileSize), pending until sent; createdAt,
    // the server's form of the time, is not shown.
    constructor(id: String, text: String, time: String, isMine: Boolean, isRead: Boolean, videoNoteFilePath: String, videoNoteDuration: Int,
                createdAt: String, fileSize: String?, replyTo: ChatMessageReply?, uploadProgress: Float?, isVideoNote: Boolean) :
        this(id, text, time, isMine, isRead, videoNoteUrl = videoNoteFilePath, videoNoteDurationSec = videoNoteDuration, date = "",
            replyToId = fileSize, replyTo = replyTo, uploadProgress = uploadProgress, isPending = isVideoNote)
}
