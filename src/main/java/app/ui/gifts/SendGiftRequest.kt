/*
 * Sends a catalog gift to a user on the IO dispatcher. It rejects non-positive ids, posts a signed
 * JSON payload, throws the server's error text unless success is true, and builds the result from
 * the optional data object.
 */
package app.ui.gifts

import app.api.ApiClient
import app.api.MessageException
import app.api.GiftCatalogItem
import app.api.GiftSendResult
import org.json.JSONObject

suspend fun sendGiftRequest(
    api: ApiClient,
    recipientUserId: Int,
    giftCatalogItem: GiftCatalogItem
): GiftSendResult =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        // Both ids must be positive; zero or negative values fail before any network call.
        if (!(recipientUserId > 0 && giftCatalogItem.id > 0)) {
            throw MessageException("Укажите получателя и подарок")
        }
        val payload = JSONObject()
            .put("recipientUserId", recipientUserId)
            .put("giftCatalogId", giftCatalogItem.id)
        val r = api.postSignedJson("/gift-send.php", payload, premiumSync = true)
        if (!r.optBoolean("success")) {
            throw MessageException(r.optString("error", "Не удалось отправить подарок"))
        }
        val data = r.optJSONObject("data")
        // NaN как «нет числа»
        fun optFiniteDoubleFromJson(obj: JSONObject?, key: String): Double? {
            if (obj == null) return null
            val raw = obj.opt(key) ?: return null
            if (raw == JSONObject.NULL) return null
            if (raw is Number) {
                return raw.toDouble()
            }
            // Non-numeric values go through optDouble, which parses numeric strings and otherwise
            // yields NaN, returned as null.
            return obj.optDouble(key).takeIf { !it.isNaN() }
        }
        GiftSendResult(
            newBalance = optFiniteDoubleFromJson(data, "newBalance"),
            profileGiftId = data?.optInt("profileGiftId", 0) ?: 0
        )
    }
