/*
 * Keeps a gift catalog in a volatile field and mirrors it to catalogFile as JSON. catalogFile must
 * be set before a write or read, or both skip the disk. readCatalog only parses the file and does
 * not fill catalog. toJson and fromJson use the same keys, so a written file reads back.
 */
package catalog

import app.api.TwintyGiftCatalogItem
import app.api.TwintyGiftCatalogPayload
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Каталог подарков в памяти и на диске (filesDir/gift_catalog.json): приложение читает его при
 * старте, витрина подарков обновляет после загрузки и покупки.
 */
object AvatarUrls {
    /**
     * While null, the catalog lives in memory only.
     */
    @Volatile
    var catalogFile: File? = null

    @Volatile
    var catalog: TwintyGiftCatalogPayload? = null

    fun getCatalogPayload(): TwintyGiftCatalogPayload? = catalog

    /** Новый каталог заменяет прежний в памяти и записывается на диск; ошибки записи не мешают. */
    fun setCatalogPayload(payload: TwintyGiftCatalogPayload) {
        // Memory is updated even when the file is unset or the write fails.
        catalog = payload
        val file = catalogFile ?: return
        // Write failures are swallowed, and the whole file is replaced on each call.
        runCatching { file.writeText(toJson(payload).toString()) }
    }

    /** Нет файла или он не читается — null. */
    fun readCatalog(): TwintyGiftCatalogPayload? {
        val file = catalogFile ?: return null
        if (!file.exists()) return null
        // Malformed JSON gives null rather than an exception.
        return runCatching { fromJson(JSONObject(file.readText())) }.getOrNull()
    }

    private fun toJson(p: TwintyGiftCatalogPayload): JSONObject {
        val items = JSONArray()
        for (i in p.items) {
            // Null fields are written as JSONObject.NULL. isNull in fromJson treats both that and
            // a missing key as null.
            items.put(
                JSONObject().put("id", i.id).put("slug", i.slug).put("title", i.title)
                    .put("image", i.imageUrl ?: JSONObject.NULL).put("priceTwins", i.priceTwins)
                    .put("rarity", i.rarity).put("rarityLabel", i.rarityLabel)
                    .put("quantityCap", i.quantityCap ?: JSONObject.NULL).put("quantitySold", i.quantitySold)
                    .put("inStock", i.inStock).put("remaining", i.remaining ?: JSONObject.NULL),
            )
        }
        return JSONObject().put("viewerTwinsBalance", p.viewerTwinsBalance).put("viewerIsPremium", p.viewerIsPremium)
            .put("canGiftSelf", p.canGiftSelf).put("items", items)
    }

    private fun fromJson(o: JSONObject): TwintyGiftCatalogPayload {
        val arr = o.optJSONArray("items") ?: JSONArray()
        // A missing items array gives an empty list, and entries that are not objects are skipped.
        // A missing id reads as 0, and a missing inStock as true.
        val items = (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }.map { i ->
            TwintyGiftCatalogItem(
                id = i.optInt("id"),
                slug = i.optString("slug"),
                title = i.optString("title"),
                imageUrl = if (i.isNull("image")) null else i.optString("image"),
                priceTwins = i.optDouble("priceTwins", 0.0),
                rarity = i.optString("rarity"),
                rarityLabel = i.optString("rarityLabel"),
                quantityCap = if (i.isNull("quantityCap")) null else i.optInt("quantityCap"),
                quantitySold = i.optInt("quantitySold"),
                inStock = i.optBoolean("inStock", true),
                remaining = if (i.isNull("remaining")) null else i.optInt("remaining"),
            )
        }
        // Arguments are positional: balance, premium, canGiftSelf, items. A missing balance reads
        // as 0.0, and missing flags as false.
        return TwintyGiftCatalogPayload(
            o.optDouble("viewerTwinsBalance", 0.0), o.optBoolean("viewerIsPremium"), o.optBoolean("canGiftSelf"), items,
        )
    }
}
