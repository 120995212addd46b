/*
 * Toggles one server setting named by action, then reloads and returns the full settings so the
 * caller sees what the server actually holds.
 */
package app.ui.settings

import app.api.ApiClient
import app.api.MessageException

internal suspend fun SetSettingJob(
    api: ApiClient,
    action: String,
    enabled: Boolean
): app.api.PrivacySettings {
    val payload = org.json.JSONObject()
        .put("action", action)
        .put("enabled", enabled)

    val json = api.postSignedJson("/settings.php", payload, signed = true)
    if (!json.optBoolean("success", false)) {
        throw MessageException(json.optString("error", "Не удалось сохранить"), 0)
    }
    return api.loadSettings()
}
