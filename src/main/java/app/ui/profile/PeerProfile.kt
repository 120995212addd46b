package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ArchiveStory
import app.api.BusinessPublicInfo
import app.api.ChatMessage
import app.api.FeedStory
import app.api.GroupDetails
import app.api.LinkedChannelPreview
import app.api.MessengerProfile
import app.api.StoryHighlight
import app.core.RoutingState
import app.ui.chat.ChatLinks
import app.ui.chat.PhotoViewerItem
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Another user's profile as the profile screen shows it, built from [MessengerProfile]. */
data class PeerProfile(
    val id: Int,
    val displayName: String,
    val username: String,
    val login: String,
    val avatarUrl: String?,
    val avatarOriginalUrl: String?,
    val isSelf: Boolean,
    val preferredTab: String,
    val hasPosts: Boolean,
    val phone: String,
    val bio: String,
    val birthday: String,
    val location: String,
    val isBot: Boolean,
    val isPremium: Boolean,
    val statusText: String,
    val isOnline: Boolean,
    val callsAllowed: Boolean,
    val linkedChannel: LinkedChannelPreview?,
    val business: BusinessPublicInfo,
)

/** The fourth line of the info card is the profile's site. */
fun MessengerProfile.toPeerProfile(): PeerProfile = PeerProfile(
    id = id,
    displayName = fullName,
    username = username,
    login = chatId,
    avatarUrl = avatar,
    avatarOriginalUrl = null,
    isSelf = isOwnProfile,
    preferredTab = profileDefaultTab,
    hasPosts = false,
    phone = phone,
    bio = bio,
    birthday = website,
    location = location,
    isBot = isBot,
    isPremium = isPremium,
    statusText = presenceText,
    isOnline = isOnline,
    callsAllowed = viewerCanCall,
    linkedChannel = linkedChannel,
    business = business,
)

/** The profile screen reads everything through the app's ApiClient. */
typealias ProfileRepository = ApiClient

typealias Highlight = StoryHighlight

/** A story of the own profile's archive (ArchiveListLoader's list). */
typealias PendingRegistrationRecord = ArchiveStory

/** The notification switches with the master switch set (ProfileEventHandler's kind 2). */
internal fun RoutingState.copy(startReplying: Boolean) = RoutingState(startReplying, showPreview, privateChats, groups, other)

/** Whether a flag state is set: ProfileEventHandler publishes one story at a time. */
internal fun MutableState<Any?>.isStateTrue() = value == true

/** The own profile's archive: the stories that have expired. */
object ChatLinkResolver {
    fun loadCompletedMatches(api: ApiClient): List<ArchiveStory> = api.getHighlightStories(expiredOnly = true)
}

/** A link found in the conversation with a user (UsernameSearch, MessageCollector), with the message it came in and its date. */
data class ChannelAvatarSource(val url: String, val messageId: String, val date: String = "")

/** MessageCollector's link entry. */
typealias LinkEntry = ChannelAvatarSource

/** A file sent in a conversation (MessageCollector's mode 0), with the message it came in. */
data class FileEntry(val messageId: String, val url: String, val fileName: String)

/** The links in a message's text. */
fun ChatLinks.extract(text: String): List<String> = extractUrls(text)

/** A thread's message carries its file as fileUrl only; it has no local path of its own. */
val ChatMessage.filePath: String? get() = null

/** A user's current stories. */
data class UserStories(val items: List<FeedStory>)

/** ContentLoader's publications are the user's saved highlights. */
typealias Post = Highlight

/** ContentLoader's links tab lists the links of the private chat. */
typealias Person = ChannelAvatarSource

/** Saved publications of a user, through the coroutine body PostsLoader2 (it never suspends). */
suspend fun PostsLoader2(api: ApiClient, userId: Int): List<Post> =
    @Suppress("UNCHECKED_CAST") (suspendCoroutineUninterceptedOrReturn<Any?> { PostsLoader2(api, userId, null).invoke(null, it) } as List<Post>)

/** Current stories of a user, or null when they cannot be loaded. */
suspend fun ApiClient.userStories(userId: Int): UserStories? =
    withContext(Dispatchers.IO) { runCatching { UserStories(getUserStories(userId)) }.getOrNull() }

/** The new mute state of the chat with [login]. */
suspend fun ApiClient.toggleMute(login: String): Boolean =
    withContext(Dispatchers.IO) { toggleMuteJob(this@toggleMute, login) }

/** The links exchanged in the private chat with a user. */
suspend fun LinksLoader(api: ApiClient, userId: Int): List<Person> = UsernameSearch(api, userId).search()

/** The groups of the chat list (as the app loads it) whose members (their details, as the group info loads them) include the user. */
fun GroupsLoader(api: ApiClient, userId: Int): List<GroupDetails> {
    val chats = api.fetchJson("/messages-conversations.php").optJSONArray("conversations") ?: return emptyList()
    return (0 until chats.length()).mapNotNull { chats.optJSONObject(it)?.takeIf { c -> c.optBoolean("isGroup") }?.optInt("groupId") }.mapNotNull { id ->
        runCatching { api.getGroupDetails(id) }.getOrNull()?.takeIf { d -> !d.isChannel && d.members.any { it.id == userId } }
    }
}

/** The avatar and, when it differs, its full-size original, for the photo viewer. */
fun avatarPhotoUrls(avatarUrl: String?, originalUrl: String?): List<PhotoViewerItem> =
    listOfNotNull(originalUrl?.takeIf { it.isNotBlank() } ?: avatarUrl?.takeIf { it.isNotBlank() })
        .map { PhotoViewerItem(it, it) }
