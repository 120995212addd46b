package app.api

import android.support.v4.media.session.b_2

/**
 * Media URLs as the server sends them: absolute, protocol-relative (`//host/x`) or a path on the
 * API host (`/uploads/x`, `uploads/x`). Blank values and the literal "null" have no URL.
 */
object AvatarUrls {
    const val BASE = "https://messenger.example"

    @JvmStatic
    fun resolve(url: String?): String? {
        val u = url?.trim().orEmpty()
        if (u.isEmpty() || u.equals("null", ignoreCase = true)) return null
        return when {
            u.startsWith("https://", ignoreCase = true) || u.startsWith("http://", ignoreCase = true) -> u
            u.startsWith("//") -> "https:$u"
            u.startsWith("data:") || u.startsWith("content:") || u.startsWith("file:") -> u
            else -> "$BASE/${u.removePrefix("/")}"
        }
    }

    @JvmStatic
    @JvmOverloads
    fun resolveOrNull(url: String?, fallback: String? = null): String? = resolve(url) ?: resolve(fallback)

    @JvmStatic
    fun resolveUrl(url: String?): String = resolve(url).orEmpty()

    /** The same, with "" for no URL. */
    @JvmStatic
    fun normalize(url: String?): String = resolve(url).orEmpty()
}

/** The media-URL helper under the name ApiClient.7 calls it by. */
object AvatarNetworkUrl {
    @JvmStatic
    fun get(url: String?): String? = AvatarUrls.resolve(url)
}

// The same helper under the names the ApiClient pieces call it by.
internal fun normalizeUrl(url: String?): String? = AvatarUrls.resolve(url)
@JvmName("normalizeUrlOf")
internal fun String?.normalizeUrl(): String? = AvatarUrls.resolve(this)
internal fun String?.toAbsoluteImageUrl(): String? = AvatarUrls.resolve(this)
internal fun String?.toImageUrlOrNull(): String? = AvatarUrls.resolve(this)
internal fun String?.normalizePublicAvatarUrl(): String? = AvatarUrls.resolve(this)
internal fun resolveMediaUrl(url: String?): String? = AvatarUrls.resolve(url)

/** An URL that is already absolute, as it stands; null otherwise. */
internal fun String.originalUrl(): String? =
    trim().takeIf { it.startsWith("https://", ignoreCase = true) || it.startsWith("http://", ignoreCase = true) }

// Small text helpers of the message parser.
internal fun String.stripChar(c: Char): String = trim().trimStart(c)
internal fun String?.isBlankText(): Boolean = this.isNullOrBlank()
internal fun String?.isNotBlankText(): Boolean = !this.isNullOrBlank()
internal fun String.takeChars(n: Int): String = take(n)
internal fun String?.nullIfBlank(): String? = this?.takeIf { it.isNotBlank() }

// The chat-key helpers (b_2) under the names the ApiClient pieces call them by.
internal fun normalizeChatId(chatId: String): String = b_2.u(chatId)
internal fun isGroupChat(chatId: String): Boolean = b_2.r(chatId)
internal fun groupIdOf(chatId: String): Int? = b_2.o(chatId)
internal fun topicIdOf(chatId: String): Int? = b_2.F(chatId)
internal fun userIdOf(chatId: String): Int? = b_2.w(chatId)
internal fun partnerIdOf(chatId: String): Int? = b_2.w(chatId)

internal class ChatKey(val key: String) {
    val isGroup: Boolean get() = b_2.r(key)
    val groupId: Int? get() = b_2.o(key)
    val topicId: Int? get() = b_2.F(key)
    val receiverId: Int? get() = b_2.w(key)
}

internal fun String.chatKey(): ChatKey = ChatKey(b_2.u(this))
internal val String.receiverId: Int? get() = b_2.w(this)
internal val String.groupId: Int? get() = b_2.o(this)

internal fun anyTrue(obj: org.json.JSONObject?, vararg names: String): Boolean = obj.anyTrue(*names)

/** Text helpers of the comment parser. */
internal object MathUtils {
    private val gifTag = Regex("\\[twgif](.+?)\\[/twgif]", RegexOption.IGNORE_CASE)

    /** The URL of a GIF sent as text (`[twgif]url[/twgif]`), or null. */
    fun extractUrl(text: String?): String? = text?.let { gifTag.find(it)?.groupValues?.get(1)?.trim() }

    /** At sign-out: drops the notification history kept per chat (twin_push_inbox), the account's last data on the device. */
    fun clearForLogout(context: android.content.Context) {
        context.getSharedPreferences("twin_push_inbox", android.content.Context.MODE_PRIVATE).edit().clear().apply()
    }
}
