/*
 * Asks the server to revoke one session by id and reports whether it was the caller's own session;
 * non-positive ids are rejected before any request is made.
 */
package app.ui.settings

import app.api.ApiClient
import app.api.MessageException

internal suspend fun RevokeSessionJob(api: ApiClient, sessionId: Int): Boolean {
    if (sessionId <= 0) {
        throw MessageException("Некорректная сессия", 0)
    }
    val payload = org.json.JSONObject()
        .put("action", "revoke")
        .put("sessionId", sessionId)
    val json = api.postSignedJson("/sessions.php", payload, signed = true)
    if (!json.optBoolean("success", false)) {
        throw MessageException(json.optString("error", "Не удалось завершить сессию"), 0)
    }
    // Returns false when "data" or "revokedCurrent" is missing, so only an explicit true counts.
    return json.optJSONObject("data")?.optBoolean("revokedCurrent", false) == true
}
