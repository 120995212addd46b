/*
 * Keeps message drafts per chat in a concurrent map that ensureLoaded fills once from a JSON
 * object in SharedPreferences, and every public read or write calls it first. Each real change to
 * a draft rewrites the whole map to preferences and increments version, which versionFlow exposes
 * to collectors.
 */
package app.chat

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Локальное хранилище черновиков сообщений.
 * Черновики храним в SharedPreferences.
 */
internal object ChatDraftStore {
    private const val PREFS_NAME = "flickty_chat_drafts"
    private const val KEY_DRAFTS = "drafts"
    private const val MAX_DRAFTS = 200
    private const val MAX_LEN = 4_000

    internal val drafts = ConcurrentHashMap<String, String>()
    internal val version = MutableStateFlow(0)

    @Volatile
    private var loaded = false

    /**
     * Latest saved id; trimming in persistDrafts spares it.
     */
    @Volatile
    private var lastSavedId: String? = null

    /**
     * Поток изменений черновиков.
     */
    val versionFlow = version.asStateFlow()

    /**
     * Swaps colons for underscores, so "a:b" becomes "a_b"; a blank id yields null, so reads
     * return an empty string and writes do nothing.
     */
    fun normalizeChatId(raw: String): String? {
        val id = raw.replace(':', '_')
        return if (id.isBlank()) null else id
    }

    fun ensureLoaded(context: Context) {
        // Double-checked lock: the volatile flag gives a lock-free fast path and the inner check
        // prevents a second parse; the flag is set even after a parse failure, so drafts then
        // start empty.
        if (loaded) return

        synchronized(this) {
            if (loaded) return

            val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val raw = prefs.getString(KEY_DRAFTS, null)
            if (!raw.isNullOrBlank()) {
                try {
                    val o = JSONObject(raw)
                    val it = o.keys()
                    while (it.hasNext()) {
                        val k = it.next()
                        val v = o.optString(k).trim()
                        if (v.isNotBlank()) {
                            // Loaded values are trimmed and capped like saved ones.
                            drafts[k] = v.take(MAX_LEN)
                        }
                    }
                } catch (_: Throwable) {
                    // Игнорируем битые данные.
                }
            }
            loaded = true
        }
    }

    fun getDraft(context: Context, chatId: String): String {
        ensureLoaded(context)
        val id = normalizeChatId(chatId) ?: return ""
        return drafts[id].orEmpty()
    }

    fun saveDraft(context: Context, chatId: String, text: String) {
        ensureLoaded(context)
        val id = normalizeChatId(chatId) ?: return

        val cleaned = text.trim().take(MAX_LEN)
        // Whitespace-only text deletes the draft instead.
        if (cleaned.isBlank()) {
            clearDraft(context, chatId)
            return
        }

        val prev = drafts.put(id, cleaned)
        // An unchanged draft skips the write and the version bump.
        if (prev == cleaned) return

        lastSavedId = id
        persistDrafts(context.applicationContext)
        version.value = version.value + 1
    }

    fun clearDraft(context: Context, chatId: String) {
        ensureLoaded(context)
        val id = normalizeChatId(chatId) ?: return
        // Removing an absent draft writes and bumps nothing.
        if (drafts.remove(id) == null) return

        persistDrafts(context.applicationContext)
        version.value = version.value + 1
    }

    internal fun persistDrafts(appContext: Context) {
        // Above MAX_DRAFTS the surplus is dropped in map iteration order, not by age. For example,
        // 203 drafts lose 3, and the one just saved is never among them.
        if (drafts.size > MAX_DRAFTS) {
            val removeCount = drafts.size - MAX_DRAFTS
            // Простая стратегия: удаляем первые по порядку обхода ключи.
            drafts.keys.filter { it != lastSavedId }.take(removeCount).forEach { drafts.remove(it) }
        }

        val o = JSONObject()
        drafts.forEach { (k, v) -> o.put(k, v) }
        // apply updates the preferences in memory at once and writes the JSON to disk in the
        // background.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_DRAFTS, o.toString())
            .apply()
    }
}
