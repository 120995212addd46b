/*
 * Posts a signed unblock request for one user and returns the server's blocked flag, throwing
 * MessageException on rejection.
 */
package app.ui.settings

import app.api.ApiClient
import app.api.MessageException
import app.api.TwintyBlockedUser
import org.json.JSONObject

internal class UnblockUserCall(
    private val api: ApiClient,
    private val target: TwintyBlockedUser,
) {
    suspend operator fun invoke(): Boolean {
        val id = target.id
        // Ids of zero or below fail before any network call.
        if (id <= 0) throw MessageException("Укажите пользователя")
        val payload = JSONObject()
            .put("action", "unblock")
            .put("userId", id)
        val json = api.postSignedJson("/profile-actions.php", payload, signed = true)
        // A missing or false success field counts as failure; the server's error text wins when
        // present.
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось разблокировать"))
        }
        // A missing data object or field yields false.
        return json.optJSONObject("data")?.optBoolean("blocked", false) ?: false
    }
}
