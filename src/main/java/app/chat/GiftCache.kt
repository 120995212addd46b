/*
 * Caches each user's profile gifts in a memory map and in JSON files named gifts_<id> inside
 * cacheDir. load checks memory first, then parses the file and keeps the result in memory; save
 * updates memory before writing the file. While cacheDir is null, only the memory side is used.
 * The object also provides helpers that build image cache keys.
 */
package app.chat

import app.api.ProfileGift
import app.api.ProfileGiftSender
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

internal object GiftCache {
    private val memory = ConcurrentHashMap<Int, List<ProfileGift>>()
    /**
     * Null turns off all disk reads, writes and deletes.
     */
    var cacheDir: File? = null

    fun clear(userId: Int) {
        // Only a positive id clears a single user; any other value clears everything.
        if (userId > 0) {
            memory.remove(userId)
            runCatching { fileFor(userId)?.delete() }
        } else {
            memory.clear()
            // Every file listed in cacheDir is deleted, not only gift files, and errors are
            // ignored.
            runCatching { cacheDir?.listFiles()?.forEach { it.delete() } }
        }
    }

    fun load(userId: Int): List<ProfileGift>? {
        if (userId <= 0) return null
        // A memory hit returns without reading the file.
        memory[userId]?.let { return it }
        val file = fileFor(userId) ?: return null
        if (!file.exists()) return null
        // Only a successful parse is stored in memory; a failure returns null and leaves memory
        // empty, so the next call reads the file again.
        return runCatching {
            // A missing gifts array makes load return null, not an empty list.
            val arr = JSONObject(file.readText()).optJSONArray("gifts") ?: return null
            buildList {
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    val id = o.optInt("id")
                    // Gifts without a positive id are skipped.
                    if (id <= 0) continue
                    // When sender is missing, the sender becomes id 0 with empty names and
                    // verified false.
                    val sender = o.optJSONObject("sender")
                    // Defaults fill the gaps: a price of 0.0, rarity "common", and a fixed title
                    // when the title is blank.
                    add(
                        ProfileGift(
                            id = id,
                            createdAt = o.optString("createdAt"),
                            priceTwins = o.optDouble("priceTwins", 0.0),
                            imageUrl = o.optString("imageUrl").takeIf { it.isNotBlank() },
                            title = o.optString("title").takeIf { it.isNotBlank() } ?: "Подарок",
                            rarity = o.optString("rarity").takeIf { it.isNotBlank() } ?: "common",
                            rarityLabel = o.optString("rarityLabel"),
                            slug = o.optString("slug"),
                            isPinned = o.optBoolean("isPinned"),
                            sender = ProfileGiftSender(
                                id = sender?.optInt("id") ?: 0,
                                username = sender?.optString("username").orEmpty(),
                                fullName = sender?.optString("fullName").orEmpty(),
                                avatarUrl = sender?.optString("avatarUrl")?.takeIf { it.isNotBlank() },
                                verified = sender?.optBoolean("verified") == true
                            )
                        )
                    )
                }
            }
        }.getOrNull()?.also { memory[userId] = it }
    }

    fun save(userId: Int, gifts: List<ProfileGift>) {
        if (userId <= 0) return
        // Memory is updated before the write, so it keeps the new list even if writing the file
        // fails.
        memory[userId] = gifts
        val file = fileFor(userId) ?: return
        runCatching {
            val arr = JSONArray()
            gifts.forEach { g ->
                arr.put(
                    JSONObject()
                        .put("id", g.id)
                        .put("createdAt", g.createdAt)
                        .put("priceTwins", g.priceTwins)
                        .put("imageUrl", g.imageUrl.orEmpty())
                        .put("title", g.title)
                        .put("rarity", g.rarity)
                        .put("rarityLabel", g.rarityLabel)
                        .put("slug", g.slug)
                        .put("isPinned", g.isPinned)
                        .put(
                            "sender",
                            JSONObject()
                                .put("id", g.sender.id)
                                .put("username", g.sender.username)
                                .put("fullName", g.sender.fullName)
                                .put("avatarUrl", g.sender.avatarUrl.orEmpty())
                                .put("verified", g.sender.verified)
                        )
                )
            }
            // Write errors are caught by runCatching and dropped.
            file.writeText(JSONObject().put("gifts", arr).toString())
        }
    }

    private fun fileFor(userId: Int): File? =
        cacheDir?.let { File(it, "gifts_$userId.json") }

    /** The gift marketplace as last loaded (the catalog cache in memory, else gift_catalog.json); null before any load. */
    fun snapshot(): api.GiftShop? = (catalog.AvatarUrls.getCatalogPayload() ?: catalog.AvatarUrls.readCatalog())?.let(api.GiftShop::of)

    /** The image cache key of a gift picture: its URL without the query string. */
    fun imageCacheKey(url: String): String = url.substringBefore('?')

    /**
     * Same result as imageCacheKey: "a.png?v=2" becomes "a.png".
     */
    fun cacheKey(url: String): String = imageCacheKey(url)
}
