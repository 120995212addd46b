package android.support.v4.media.session

/**
 * The chat-key helpers the app reaches under this (merged, obfuscated) name.
 * Keys: `u_<partnerId>` (direct chat), `g_<groupId>` (group or channel), `g_<groupId>_t_<topicId>`
 * (forum topic), `service` (service thread). A `:` is accepted and read as `_`.
 */
@Suppress("ClassName")
object b_2 {
    private val groupKey = Regex("^g_(\\d+)(?:_t_(\\d+))?$")
    private val userKey = Regex("^u_(\\d+)$")

    /** Normalises a chat id or route key. */
    @JvmStatic
    fun u(key: String): String = key.trim().replace(':', '_')

    /** Whether the key names a group, a channel or a forum topic. */
    @JvmStatic
    fun r(key: String?): Boolean = key != null && groupKey.matches(u(key))

    /** Whether the key is the read-only service thread. */
    @JvmStatic
    fun s(key: String?): Boolean = key != null && u(key) == "service"

    /** The group id of a group key, or null. */
    @JvmStatic
    fun o(key: String?): Int? =
        key?.let { groupKey.matchEntire(u(it)) }?.groupValues?.get(1)?.toIntOrNull()?.takeIf { it > 0 }

    /** The partner's user id of a direct-chat key, or null. */
    @JvmStatic
    fun w(key: String?): Int? =
        key?.let { userKey.matchEntire(u(it)) }?.groupValues?.get(1)?.toIntOrNull()?.takeIf { it > 0 }

    /** The topic id of a forum-topic key, or null. */
    @JvmStatic
    fun F(key: String?): Int? =
        key?.let { groupKey.matchEntire(u(it)) }?.groupValues?.get(2)?.toIntOrNull()?.takeIf { it > 0 }

    private val avatarColors = listOf(
        androidx.compose.ui.graphics.Color(0xFFE05A8C), androidx.compose.ui.graphics.Color(0xFFFF6B8A),
        androidx.compose.ui.graphics.Color(0xFF5B8DEF), androidx.compose.ui.graphics.Color(0xFF2BB673),
        androidx.compose.ui.graphics.Color(0xFFF08A3C), androidx.compose.ui.graphics.Color(0xFF8B6CF6),
        androidx.compose.ui.graphics.Color(0xFF34B6F0), androidx.compose.ui.graphics.Color(0xFFE14B6B),
    )

    /** The avatar colour of a chat key: the same key always gets the same colour. */
    @JvmStatic
    fun d(key: String): androidx.compose.ui.graphics.Color = avatarColors[(u(key).hashCode() ushr 1) % avatarColors.size]

    /** The key without its topic part (`g_5_t_9` gives `g_5`). */
    @JvmStatic
    fun p(key: String): String = o(key)?.let { "g_$it" } ?: u(key)

    /** The story editor's picked photo and flag, which the nav files (NavCallbacks' story-editor kind) set. */
    var a_3: android.net.Uri? = null
    var b = false
}
