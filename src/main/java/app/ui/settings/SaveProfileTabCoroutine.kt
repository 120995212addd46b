/*
 * Sends the chosen profile default tab to /settings.php as a signed JSON request and returns the
 * tab the server reports.
 */
package app.ui.settings

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

class SaveProfileTabCoroutine(
    private val repository: ApiClient,
    private val tab: String
) {
    suspend operator fun invoke(): String {
        // Only "posts" (any case) is sent as "posts"; every other value, including "", is sent as
        // "gifts".
        val value = if (tab.equals("posts", ignoreCase = true)) "posts" else "gifts"
        val body = JSONObject().put("action", "set_profile_default_tab").put("tab", value)
        val response = repository.postSignedJson("/settings.php", body, signed = true)
        if (!response.optBoolean("success")) {
            // A failed response throws with the server's error text, or a fallback, and code 0.
            throw MessageException(response.optString("error", "Не удалось сохранить"), 0)
        }
        // A missing data object or field gives "", which the next line maps to "gifts".
        val returnedTab = response.optJSONObject("data")?.optString("profileDefaultTab").orEmpty()
        return if (returnedTab.equals("posts", ignoreCase = true)) "posts" else "gifts"
    }
}
