/*
 * Keeps recently used stickers as a JSON array of objects in SharedPreferences, newest first, with
 * addSticker keeping at most 20. Reads parse the whole array and addSticker rewrites it entirely,
 * so each add costs a full read and write.
 */
package app.chat

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

class RecentStickerStore(context: Context) {
    val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun loadStickers(): List<RecentSticker> {
        val raw = prefs.getString(KEY_ITEMS, null) ?: return emptyList()
        return try {
            val array = JSONArray(raw)
            buildList {
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i) ?: continue
                    val stickerId = item.optInt("id")
                    val url = item.optString("imageUrl")
                    // Entries without a positive id or with a blank url are dropped; a missing
                    // packId reads as 0.
                    if (stickerId <= 0 || url.isBlank()) continue
                    add(
                        RecentSticker(
                            id = stickerId,
                            imageUrl = url,
                            packId = item.optInt("packId")
                        )
                    )
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun getAll(): List<RecentSticker> = loadStickers()

    /** Puts [sticker] first among the recent ones (once), keeping the newest [MAX_ITEMS]. */
    fun addSticker(sticker: RecentSticker) {
        // Example: adding id 7 to [5, 7, 9] removes the old 7 and stores [7, 5, 9]; when 20 are
        // already stored, the last one falls off.
        val items = listOf(sticker) + loadStickers().filter { it.id != sticker.id }
        val array = JSONArray()
        items.take(MAX_ITEMS).forEach { array.put(org.json.JSONObject().put("id", it.id).put("imageUrl", it.imageUrl).put("packId", it.packId)) }
        prefs.edit().putString(KEY_ITEMS, array.toString()).apply()
    }

    companion object {
        private const val MAX_ITEMS = 20
        private const val PREFS_NAME = "flickty_recent_stickers"
        private const val KEY_ITEMS = "items"
    }
}
