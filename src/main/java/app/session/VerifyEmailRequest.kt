/*
 * Posts the email and the trimmed code to the signed verification endpoint and returns the parsed
 * session. Any reply without success true throws a MessageException with the server's error or a
 * default text.
 */
package app.session

import me.twin.app.AppViewModel
import app.api.ApiClient
import app.api.MessageException
import app.api.AuthResult
import org.json.JSONObject

class VerifyEmailRequest(private val viewModel: AppViewModel, private val email: String, private val code: String) {
    suspend fun run(): AuthResult {
        val body = JSONObject()
            .put("email", email)
            .put("code", code.trim())
        val data = viewModel.api.postSignedJson(
            "/verify-email.php",
            body,
            false
        )
        if (!data.optBoolean("success")) {
            throw MessageException(data.optString("error", "Неверный код"))
        }
        return ApiClient.parseSession(data)
    }
}
