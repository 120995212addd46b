/*
 * Reads the recent emoji list, stored as a JSON array string in its own SharedPreferences file. A
 * missing key or unparsable text gives an empty list; entries are trimmed and blank ones skipped,
 * keeping the stored order.
 */
package app.chat

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

class RecentEmojiStore(context: Context) {
    val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun loadEmojis(): List<String> {
        val raw = prefs.getString(KEY_ITEMS, null) ?: return emptyList()
        return try {
            val array = JSONArray(raw)
            buildList {
                for (i in 0 until array.length()) {
                    val emoji = array.optString(i).trim()
                    if (emoji.isNotEmpty()) add(emoji)
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    companion object {
        private const val PREFS_NAME = "flickty_recent_emojis"
        private const val KEY_ITEMS = "items"
    }
}
