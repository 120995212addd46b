package app.api

// The model names ApiClient and its callers use, joined to the classes that hold them
// under the Twinty prefix, plus the few models no file holds.

typealias BusinessChatLabel = TwintyBusinessChatLabel
typealias BusinessSettings = TwintyBusinessSettings
typealias Call = TwintyCall
typealias CallPeer = TwintyCallPeer
typealias ChannelComment = TwintyChannelComment
typealias ChannelCommentReply = TwintyChannelCommentReply
typealias ChannelHit = TwintyChannelHit
typealias EditableProfile = TwintyEditableProfile
typealias FeedStory = TwintyFeedStory
typealias GifItem = TwintyGifItem
typealias PrivacySettings = TwintyPrivacySettings
typealias ProfileGift = TwintyProfileGift
typealias ProfileGiftSender = TwintyProfileGiftSender
typealias QuickReply = TwintyBusinessQuickReply
typealias SeriesInviteStatus = TwintySeriesInviteStatus
typealias Sticker = TwintySticker
typealias StickerPack = TwintyStickerPack
typealias StoryEntity = TwintyStoryEntity
typealias StoryReply = app.chat.ChatStoryReply
typealias StoryViewUser = TwintyStoryViewUser
typealias SwitcherUser = TwintySwitcherUser
typealias ThreadResult = TwintyThreadResult
typealias AvatarFramesCatalog = TwintyAvatarFramesCatalog
typealias AvatarFrame = TwintyAvatarFrame
typealias DeviceSession = TwintyDeviceSession
typealias GiftCatalogItem = TwintyGiftCatalogItem
typealias GiftSendResult = TwintyGiftSendResult
typealias ChannelPostStats = TwintyChannelPostStats
typealias BlockedUser = TwintyBlockedUser
typealias TwintyStreak = Streak
typealias TwintyApiException = MessageException
typealias ChatMessage = app.chat.ChatMessage
// The pack StickerSendJob would select after a send (ApiClient keeps no pack cache of its own: see its `cache` there).
typealias CacheEntry = StickerPack

/** A chat "series" (streak) as parseStreak reads it. */
data class Streak(
    val streak: Int = 0,
    val active: Boolean = false,
    val frozen: Boolean = false,
    val todayParticipants: Int = 0,
    val todayComplete: Boolean = false,
    val requiredParticipants: Int = 2,
    val broken: Boolean = false,
    val brokenStreakCount: Int = 0,
    val canRestore: Boolean = false,
    val restorationsRemaining: Int = 0,
    val restorationsLimit: Int = 2,
)

/** What the realtime socket hands to the collectors. */
sealed class ChatEvent

/** The socket has been authenticated (`auth.ok`). */
object AuthOk : ChatEvent()
typealias SocketConnected = AuthOk

/** `inbox.updated`: the conversations list must be reloaded. */
object InboxUpdated : ChatEvent()

/** `message.deleted`. */
data class MessagesDeletedEvent(val chatId: String, val ids: List<String>) : ChatEvent()
typealias Token = String
typealias PostReaction = TwintyReaction
typealias BotButton = TwintyBotButton
typealias SavedGif = TwintyGifItem
typealias HighlightItem = StoryHighlight
typealias ScheduledPost = ScheduledChannelMessage

/** The viewers of one story (`story-views.php`). */
data class StoryViewPage(val storyId: Int, val totalViews: Int, val views: List<StoryViewUser>)

/** A call as `calls.php` start/accept answer it: the call and the ICE servers to use. */
data class CallSession(val call: TwintyCall, val iceServers: List<IceServer>)

enum class MessageType { SYSTEM }
enum class MessageStatus { FAILED }

/** A line the business socket shows in its own "business" thread (status notices). */
data class Message(
    val type: MessageType,
    val chatId: String,
    val senderId: String,
    val status: MessageStatus,
    val content: String,
)

// Names the decompiled models give their list fields.
typealias ListBuilder<E> = List<E>
typealias Reactions = TwintyReaction
typealias WalletHistory = List<LedgerItem>
typealias PostViews = List<StoryViewUser>
typealias ChatMessageReply = app.chat.ChatMessageReply

// Names the session code uses for the same models.
typealias ApiConversation = TwintyConversation
typealias ApiMessage = ChatMessage
typealias ApiException = MessageException

/** A GIF the outbox re-sends, known only by its URL. */
fun ApiGifItem(url: String, tinyUrl: String, previewUrl: String): GifItem =
    TwintyGifItem(id = url, title = "", url = url, previewUrl = previewUrl.ifBlank { tinyUrl }, width = 0, height = 0)
