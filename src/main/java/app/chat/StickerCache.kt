/*
 * Persists a user's sticker state as one JSON file per user and reads it back: their packs,
 * catalog packs, suggested packs by id, and the selected tab. save and load wrap the companion's
 * encodeState and decodeState, which build on encodePack and toStickerPack, so a pack has the same
 * shape in all three sections. Media URLs pass through toMediaUrlOrNull on both write and read.
 * Read and write failures never throw: load returns null and save does nothing.
 */
package app.chat

import android.content.Context
import app.api.AvatarUrls
import app.api.Sticker
import app.api.StickerPack
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

open class StickerCache(context: Context) {

    val cacheDir: File = File(context.applicationContext.filesDir, "sticker_cache")

    /**
     * Returns null for an id of zero or below, a missing file, or JSON that cannot be read or
     * parsed.
     */
    fun load(userId: Int): PackSnapshot? {
        if (userId <= 0) return null
        val file = File(File(cacheDir, "user_$userId"), "stickers.json")
        if (!file.exists()) return null
        return try {
            decodeState(JSONObject(file.readText()))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Creates the per-user directory when needed and replaces stickers.json entirely.
     */
    fun save(userId: Int, state: PackSnapshot) {
        if (userId <= 0) return
        // An entirely empty state is never written, so it cannot overwrite an earlier non-empty
        // file.
        if (state.myPacks.isEmpty() && state.catalogPacks.isEmpty() && state.suggestedPacks.isEmpty()) return
        try {
            val dir = File(cacheDir, "user_$userId")
            if (!dir.exists()) dir.mkdirs()
            File(dir, "stickers.json").writeText(encodeState(state).toString())
        } catch (e: Exception) {
            // Cache writes are best effort; failures are ignored.
        }
    }

    companion object {
        /**
         * A null cover or image URL is written as an empty string. Pack fields are stored flat
         * beside the sticker array.
         */
        fun encodePack(pack: StickerPack): JSONObject =
            JSONObject()
                .put("id", pack.id)
                .put("title", pack.title)
                .put("coverUrl", pack.coverUrl.toMediaUrlOrNull() ?: "")
                .put(
                    "stickers",
                    JSONArray().also { array ->
                        pack.stickers.forEach { sticker ->
                            array.put(
                                JSONObject()
                                    .put("id", sticker.id)
                                    .put("imageUrl", sticker.imageUrl.toMediaUrlOrNull() ?: "")
                                    .put("sortOrder", sticker.sortOrder)
                            )
                        }
                    }
                )
                .put("stickerCount", pack.stickerCount)
                .put("installed", pack.installed)

        /**
         * Missing fields take defaults: empty lists and map, tab type "recent", tabPackId and
         * lastRefreshKey 0, and updatedAt the current time. Suggested entries with a non-numeric
         * key or a non-object value are skipped.
         */
        fun decodeState(json: JSONObject): PackSnapshot =
            PackSnapshot(
                myPacks = decodePacks(json.optJSONArray("myPacks")),
                catalogPacks = decodePacks(json.optJSONArray("catalogPacks")),
                suggestedPacks = json.optJSONObject("suggestedPacks").let { suggestedObj ->
                    if (suggestedObj == null) {
                        emptyMap()
                    } else {
                        buildMap<Int, StickerPack> {
                            for (key in suggestedObj.keys()) {
                                val packId = key.toIntOrNull() ?: continue
                                val packJson = suggestedObj.optJSONObject(key) ?: continue
                                put(packId, packJson.toStickerPack())
                            }
                        }
                    }
                },
                tabType = json.optString("tabType", "recent"),
                tabPackId = json.optInt("tabPackId"),
                lastRefreshKey = json.optInt("lastRefreshKey"),
                updatedAt = json.optLong("updatedAt", System.currentTimeMillis())
            )

        fun encodeState(state: PackSnapshot): JSONObject =
            JSONObject()
                .put("myPacks", JSONArray().also { state.myPacks.forEach { pack -> it.put(encodePack(pack)) } })
                .put("catalogPacks", JSONArray().also { state.catalogPacks.forEach { pack -> it.put(encodePack(pack)) } })
                .put(
                    "suggestedPacks",
                    JSONObject().also { obj ->
                        state.suggestedPacks.forEach { (packId, pack) ->
                            obj.put(packId.toString(), encodePack(pack))
                        }
                    }
                )
                .put("tabType", state.tabType)
                .put("tabPackId", state.tabPackId)
                .put("lastRefreshKey", state.lastRefreshKey)
                .put("updatedAt", state.updatedAt)

        /**
         * A null array gives an empty list, and non-object elements are skipped rather than
         * failing the decode.
         */
        fun decodePacks(array: JSONArray?): List<StickerPack> {
            if (array == null) return emptyList()
            return buildList<StickerPack> {
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i) ?: continue
                    add(item.toStickerPack())
                }
            }
        }

        /**
         * Decodes one pack. A missing id reads as 0 and a missing installed flag as false.
         */
        fun JSONObject.toStickerPack(): StickerPack {
            val stickerArray = optJSONArray("stickers") ?: JSONArray()
            val decodedStickers = buildList<Sticker> {
                for (i in 0 until stickerArray.length()) {
                    val item = stickerArray.optJSONObject(i) ?: continue
                    val id = item.optInt("id")
                    val imageUrl = item.optString("imageUrl").toMediaUrlOrNull() ?: ""
                    // A sticker with a non-positive id or a blank resolved URL is dropped, so a
                    // pack may decode with fewer stickers than were stored.
                    if (id <= 0 || imageUrl.isBlank()) continue
                    add(
                        Sticker(
                            id = id,
                            imageUrl = imageUrl,
                            sortOrder = item.optInt("sortOrder")
                        )
                    )
                }
            }
            // The stored count wins only when it is positive; otherwise the decoded stickers are
            // counted. Example: stickerCount 0 with 5 valid stickers gives 5, while stickerCount
            // 30 with 5 gives 30.
            val declaredStickerCount = optInt("stickerCount")
            return StickerPack(
                id = optInt("id"),
                title = optString("title"),
                coverUrl = optString("coverUrl").toMediaUrlOrNull(),
                stickers = decodedStickers,
                stickerCount = if (declaredStickerCount > 0) declaredStickerCount else decodedStickers.size,
                installed = optBoolean("installed")
            )
        }
    }
}

/** A media URL as the server sends it, made absolute; null for none. */
internal fun String?.toMediaUrlOrNull(): String? = AvatarUrls.resolve(this)
