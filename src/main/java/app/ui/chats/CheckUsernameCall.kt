/*
 * Asks the server whether a public username is valid and free, sending a normalized form and
 * returning the server's verdict as a ChannelUsernameCheck.
 */
package app.ui.chats

import app.api.ApiClient
import app.api.ChannelUsernameCheck
import app.api.MessageException
import org.json.JSONObject
import java.util.Locale

class CheckUsernameCall(
    private val api: ApiClient,
    private val username: String,
) {
    public suspend operator fun invoke(): ChannelUsernameCheck {
        // " @MyChan " becomes "mychan"; Locale.ROOT keeps lowercasing independent of the device
        // locale.
        var resolved = username.trim().removePrefix("@").lowercase(Locale.ROOT)
        val body = JSONObject()
            .put("action", "check_public_username")
            .put("publicUsername", resolved)
        val data = api.postSignedJson("/messages-group-actions.php", body, signed = true)
        if (!data.optBoolean("success")) {
            throw MessageException(data.optString("error", "Не удалось проверить ссылку"))
        }
        val result = data.optJSONObject("data")
        // A missing data object or a blank username keeps the locally normalized value, and a
        // missing flag reads as false.
        val normalized = result?.optString("username").orEmpty()
        if (!normalized.isBlank()) {
            resolved = normalized
        }
        return ChannelUsernameCheck(
            username = resolved,
            message = result?.optString("message").orEmpty(),
            available = result?.optBoolean("available") == true,
            valid = result?.optBoolean("valid") == true,
        )
    }
}
