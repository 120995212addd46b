/*
 * Sends the signed unlink request. Unless the response reports success, it throws MessageException
 * with the server's error or a fallback message.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

internal suspend fun unlinkAccountJob(api: ApiClient) {
    val payload = JSONObject().put("action", "unlink")
    val response = api.postSignedJson("/account-switcher.php", payload, true)
    if (!response.optBoolean("success")) {
        throw MessageException(response.optString("error", "Не удалось отвязать аккаунт"), 0)
    }
}
