/*
 * Holds every attribute of one chat message in a single immutable data class, with content kinds
 * such as image, file, gift, sticker, GIF, voice, video note and poll sitting side by side as
 * fields rather than as subtypes. Optional media URLs, the reply, story reply, poll and expiry are
 * nullable, while names, titles and counts are non-null. As a data class it gets value equality,
 * hashCode and copy, so changing one field means calling copy.
 */
package app.api

/**
 * No parameter has a default value, so every call site must pass all fields, and adding a field
 * breaks each caller until it supplies it. The message id, replyToId and albumId are Strings,
 * while senderId and giftProfileId are Ints.
 */
data class TwintyMessage(
    val id: String,
    val text: String,
    val time: String,
    val isMine: Boolean,
    val isRead: Boolean,
    val viewsCount: Int,
    val commentsCount: Int,
    val commentAvatars: List<String>,
    val senderId: Int,
    val reactions: List<String>,
    val senderAvatar: String?,
    val senderAvatarFrameId: Int,
    val senderUsername: String,
    val imageUrl: String?,
    // ── Files ────────────────────────────────────────────────────────────────
    val fileUrl: String?,
    val fileName: String,
    val fileMime: String,
    val fileSize: Long,
    // ── Gifts ────────────────────────────────────────────────────────────────
    val isGift: Boolean,
    val giftTitle: String,
    val giftImageUrl: String?,
    val giftRarity: String,
    val giftPriceTwins: String,
    val giftProfileId: Int,
    // ── Stickers ─────────────────────────────────────────────────────────────
    val stickerId: Int?,
    val stickerImageUrl: String?,
    val stickerPackId: Int?,
    val stickerPackTitle: String,
    // ── GIF ──────────────────────────────────────────────────────────────────
    val gifUrl: String?,
    // ── Voice/Video notes ─────────────────────────────────────────────────────
    val voiceUrl: String?,
    val voiceDurationSec: Int,
    val voiceWaveform: List<Int>,
    val videoNoteUrl: String?,
    val videoNoteDurationSec: Int,
    // ── Meta ──────────────────────────────────────────────────────────────────
    val date: String,
    val replyToId: String?,
    val replyTo: TwintyMessageReply?,
    val storyReply: StoryReply?,
    val poll: Poll?,
    val groupSystemText: String?,
    val groupEvent: String,
    val callStatus: String,
    val albumId: String?,
    val isSpoiler: Boolean,
    val aiGenerated: Boolean,
    val adultContent: Boolean,
    val isEdited: Boolean,
    // Forward
    val forwardedFromUsername: String?,
    val forwardedFromIsChannel: Boolean,
    // Bot buttons
    val botButtons: List<String>,
    val postButtons: List<String>,
    val expiresAt: String?,
    val autoDeleteTimerSeconds: Int?
)
