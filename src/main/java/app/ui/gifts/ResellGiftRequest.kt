/*
 * Sends a signed, protected resale request for one gift and reduces the JSON reply to an optional
 * balance. A non-positive id or a reply without success throws MessageException.
 */
package app.ui.gifts

import app.api.ApiClient
import app.api.MessageException
import app.api.ProfileGift
import org.json.JSONObject

/** Продажа подарка. Возвращает новый баланс, если сервер его прислал. */
suspend fun resellGiftRequest(
    api: ApiClient,
    gift: ProfileGift
): Double? {
    val profileGiftId = gift.id
    if (profileGiftId <= 0) {
        throw MessageException("Укажите подарок")
    }
    val response = api.postSignedJson(
        path = "/gift-resell.php",
        body = JSONObject()
            .put("profileGiftId", profileGiftId),
        protectedWrite = true
    )
    if (!response.optBoolean("success")) {
        throw MessageException(
            response.optString("error", "Не удалось продать подарок")
        )
    }
    val data = response.optJSONObject("data")
    val openRaw = data?.opt("newBalance")
    // A numeric newBalance is used as is. Any other value goes through optDouble, so the string
    // "12.5" gives 12.5, while unparsable text gives NaN, which becomes null.
    val parsed = when {
        openRaw == null || openRaw == JSONObject.NULL -> null
        openRaw is Number -> openRaw.toDouble()
        data != null -> data.optDouble("newBalance").takeUnless { it.isNaN() }
        else -> null
    }
    return parsed
}
