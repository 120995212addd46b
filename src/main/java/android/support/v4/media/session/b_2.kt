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

    /** The key without its topic part (`g_5_t_9` gives `g_5`). */
    @JvmStatic
    fun p(key: String): String = o(key)?.let { "g_$it" } ?: u(key)
}
