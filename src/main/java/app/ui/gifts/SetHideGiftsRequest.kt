/*
 * Posts the set_hide_gifts settings action and returns the hideGifts flag from the reply, throwing
 * MessageException when success is false.
 */
package app.ui.gifts

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

suspend fun setHideGiftsRequest(
    api: ApiClient,
    hide: Boolean
): Boolean {
    val response = api.postSignedJson(
        path = "/settings.php",
        body = JSONObject()
            .put("action", "set_hide_gifts")
            .put("enabled", hide),
        protectedWrite = true
    )
    if (!response.optBoolean("success")) {
        throw MessageException(
            response.optString("error", "Не удалось сохранить")
        )
    }
    // Falls back to the requested hide when data or its hideGifts field is missing.
    return response.optJSONObject("data")
        ?.optBoolean("hideGifts", hide) ?: hide
}
