/*
 * Holds shared helpers: whole-string regexes for ids and usernames, one main-thread Handler,
 * lenient JSON field readers, and a rewrite of group system messages into localized labels. The
 * top-level declarations do the work, and the AppUtils object only forwards to them so callers can
 * reach them as statics.
 */
package app.api

import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/**
 * Accepts exactly 24 hex characters, or 20 to 64 letters, digits, underscores or hyphens; the
 * anchors reject any surrounding text.
 */
val idPattern = Regex("^(?:[a-fA-F0-9]{24}|[A-Za-z0-9_-]{20,64})$")
val usernamePattern = Regex("^[a-zA-Z0-9_]{3,30}$")
val mainHandler = Handler(Looper.getMainLooper())

/**
 * Missing keys, JSON null and the text null in any case all give an empty string; any other value
 * comes back in its string form.
 */
fun optStringValue(name: String, json: JSONObject): String {
    if (!json.has(name) || json.isNull(name)) return ""
    val value = json.optString(name, "")
    return if (value.equals("null", ignoreCase = true)) "" else value
}

/**
 * Missing or null keys are skipped. A number counts only when its truncated int is nonzero, so 0.5
 * is false. A string counts when, trimmed and lowercased, it is true, 1 or yes.
 */
fun JSONObject?.anyTrue(vararg names: String): Boolean {
    if (this == null) return false
    for (name in names) {
        if (!has(name) || isNull(name)) continue
        val raw = opt(name)
        val value = when (raw) {
            is Boolean -> raw
            is Number -> raw.toInt() != 0
            is String -> raw.trim().lowercase().let { it == "true" || it == "1" || it == "yes" }
            else -> false
        }
        if (value) return true
    }
    return false
}

fun ChatMessage.localizeGroupMessage(): ChatMessage {
    return when (groupEvent) {
        "group_renamed" -> {
            val rawTitle = groupSystemText ?: text
            // Only the first «…» span is used; if its content is blank after trimming, the generic
            // label is used instead.
            val newTitle = Regex("«([^»]+)»").find(rawTitle)
                ?.groupValues
                ?.getOrNull(1)
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            val title = if (newTitle != null) {
                "Название изменено на «$newTitle»"
            } else {
                "Название канала изменено"
            }
            copy(text = title, groupSystemText = title)
        }
        "group_avatar_changed" -> {
            copy(text = "Фото канала обновлено", groupSystemText = "Фото канала обновлено")
        }
        else -> this
    }
}

/** The helpers above as statics, as callers reach them through `AppUtils`. */
object AppUtils {
    @JvmField val idPattern = app.api.idPattern
    @JvmField val usernamePattern = app.api.usernamePattern
    /** An invite token has the same form as an id. */
    @JvmField val inviteTokenPattern = app.api.idPattern
    @JvmStatic val mainHandler: Handler get() = app.api.mainHandler
    @JvmStatic fun optStringValue(name: String, json: JSONObject): String = app.api.optStringValue(name, json)
    @JvmStatic fun localizeGroupMessage(message: ChatMessage): ChatMessage = message.localizeGroupMessage()
}
