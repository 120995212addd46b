/*
 * Keeps the latest push messages for each chat tag as a JSON array string in a private
 * SharedPreferences file, at most five per chat. append reads the current list through load, adds
 * the new entry at the end, drops the oldest ones and writes the result back through save. list
 * only reads, while clear and clearChat delete whole keys. load and save must agree on the key
 * format and on the field names "text", "ts", "name" and "uid".
 */
package me.twin.app.push

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

object PushInboxStore {
    private const val PREFS = "twin_push_inbox"
    /**
     * Per-chat cap. Once it is exceeded, append drops entries from the front.
     */
    private const val MAX = 5

    data class Entry(
        val text: String,
        val timestamp: Long,
        val senderName: String,
        val fromUserId: Int,
    )

    /**
     * Callers pass a trimmed tag, so for example " abc " and "abc" both map to "inbox_abc".
     */
    private fun key(chatTag: String): String = "inbox_$chatTag"

    fun list(context: Context, chatTag: String): List<Entry> {
        val tag = chatTag.trim()
        // A blank or whitespace-only tag returns an empty list without touching preferences.
        if (tag.isBlank()) return emptyList()
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return load(prefs, tag)
    }

    fun clear(context: Context, chatTag: String) {
        val tag = chatTag.trim()
        if (tag.isBlank()) return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .remove(key(tag))
            .apply()
    }

    /**
     * Removes several tags with one editor and one apply. Unlike clear, it does not skip blank
     * tags, so "  " removes the key "inbox_".
     */
    fun clearChat(context: Context, tags: Collection<String>) {
        if (tags.isEmpty()) return
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        tags.forEach { tag ->
            val normalized = tag.trim()
            editor.remove(key(normalized))
        }
        editor.apply()
    }

    fun append(
        context: Context,
        chatTag: String,
        text: String,
        senderName: String,
        fromUserId: Int,
        timestamp: Long = System.currentTimeMillis(),
    ): List<Entry> {
        val tag = chatTag.trim()
        // Blank text is rejected here, and load would also drop it. A blank sender name is stored
        // as "Twin".
        if (tag.isBlank() || text.isBlank()) return emptyList()
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val current = load(prefs, tag).toMutableList()
        current.add(
            Entry(
                text = text.trim(),
                timestamp = timestamp,
                senderName = senderName.trim().ifBlank { "Twin" },
                fromUserId = fromUserId,
            ),
        )
        // New entries go at the end, so index 0 is the oldest. With five stored, a sixth append
        // removes the first and keeps five.
        while (current.size > MAX) {
            current.removeAt(0)
        }
        save(prefs, tag, current)
        // The returned list is the same trimmed list that was just saved.
        return current
    }

    private fun load(prefs: SharedPreferences, chatTag: String): List<Entry> {
        // A missing key gives an empty list. Malformed JSON also ends in an empty list through the
        // catch below.
        val raw = prefs.getString(key(chatTag), null) ?: return emptyList()
        return try {
            val array = JSONArray(raw)
            buildList {
                for (index in 0 until array.length()) {
                    // Items that are not objects, or whose text is blank, are skipped instead of
                    // failing the whole load.
                    val item = array.optJSONObject(index) ?: continue
                    val text = item.optString("text").trim()
                    if (text.isBlank()) continue
                    // A missing "ts" falls back to the current time, and a missing "uid" falls
                    // back to 0.
                    add(
                        Entry(
                            text = text,
                            timestamp = item.optLong("ts", System.currentTimeMillis()),
                            senderName = item.optString("name").trim().ifBlank { "Twin" },
                            fromUserId = item.optInt("uid"),
                        ),
                    )
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun save(prefs: SharedPreferences, chatTag: String, entries: List<Entry>) {
        val array = JSONArray()
        entries.forEach { entry ->
            array.put(
                JSONObject()
                    .put("text", entry.text)
                    .put("ts", entry.timestamp)
                    .put("name", entry.senderName)
                    .put("uid", entry.fromUserId),
            )
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        prefs.edit().putString(key(chatTag), array.toString()).apply()
    }
}
