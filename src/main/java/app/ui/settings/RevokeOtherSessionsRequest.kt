/*
 * Asks the server, through a signed POST, to revoke the other sessions and returns how many were
 * revoked.
 */
package app.ui.settings

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

internal class RevokeOtherSessionsRequest(
    private val api: ApiClient,
) {
    suspend operator fun invoke(): Int {
        val response = api.postSignedJson(
            path = "/sessions.php",
            body = JSONObject().put("action", "revoke_others"),
            signed = true,
        )
        if (response.optBoolean("success").not()) {
            throw MessageException(response.optString("error", "Не удалось завершить сессии"), 0)
        }
        // A missing data object or revokedCount yields 0.
        return response.optJSONObject("data")?.optInt("revokedCount") ?: 0
    }
}
