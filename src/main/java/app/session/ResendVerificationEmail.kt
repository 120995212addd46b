/*
 * Requests a new verification code for an email and returns the server's message, or throws on
 * failure.
 */
package app.session

import app.api.MessageException
import me.twin.app.AppViewModel
import org.json.JSONObject

internal class ResendVerificationEmail(
    private val viewModel: AppViewModel,
    private val email: String,
) {
    suspend fun send(): String {
        val payload = JSONObject()
            .put("email", email.trim().lowercase())
        val response = viewModel.api.postSignedJson(
            "/resend-verification.php", payload, false,
        )
        // A missing success field counts as failure; the server's error text, or the built-in
        // default, becomes the exception message with code 0.
        if (!response.optBoolean("success")) {
            throw MessageException(
                response.optString("error", "Не удалось отправить код"),
                0,
            )
        }
        return response.optString("message", "Код отправлен на почту")
    }
}
