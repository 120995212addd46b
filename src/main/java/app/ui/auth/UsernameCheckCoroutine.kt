/*
 * Normalises a username, posts it unsigned to the check endpoint, and maps the JSON reply into
 * UsernameAvailability, throwing MessageException only when the server reports an error.
 */
package app.ui.auth

import app.api.ApiClient
import app.api.MessageException
import app.api.UsernameAvailability
import org.json.JSONObject

suspend fun checkUsername(api: ApiClient, raw: String): UsernameAvailability {
    // Example: "  @Alice " becomes "alice".
    val u = raw.trim().removePrefix("@").lowercase()
    val body = JSONObject().put("username", u)
    val json = api.postSignedJson("/check-username.php", body, signed = false)
    // A reply without "success" counts as success. success=false with no "error" falls through,
    // and its fields default to false or empty.
    if (!json.optBoolean("success", true) && json.has("error")) {
        throw MessageException(json.optString("error", "Не удалось проверить username"))
    }
    return UsernameAvailability(
        username = json.optString("username").ifBlank { u },
        valid = json.optBoolean("valid"),
        available = json.optBoolean("available"),
        message = json.optString("message"),
    )
}

/** True when the server reports the username well-formed and free. */
suspend fun ApiClient.isUsernameAvailable(username: String): Boolean =
    checkUsername(this, username).let { it.valid && it.available }
