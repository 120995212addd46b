/*
 * Posts the login, the password and remember=true to the signed login endpoint, then turns the
 * JSON reply into an AuthResult or throws.
 */
package app.session

import me.twin.app.AppViewModel
import app.api.ApiClient
import app.api.AuthResult
import app.api.MessageException
import app.api.UserProfile
import org.json.JSONObject

class LoginRequest(private val viewModel: AppViewModel, private val login: String, private val password: String) {
    suspend fun run(): AuthResult {
        val body = JSONObject()
            .put("login", login)
            .put("password", password)
            .put("remember", true)
        val data = viewModel.api.postSignedJson(
            "/login.php",
            body,
            false
        )
        // A failed reply that asks for verification is not an error. It becomes an AuthResult with
        // an empty token and a placeholder profile holding only the email. verificationEmail is
        // null when that email is blank. Any other failure throws a MessageException with the
        // server's error text or a default.
        return if (!data.optBoolean("success")) {
            if (data.optBoolean("requiresVerification"))
                AuthResult(
                    sessionToken = "",
                    user = UserProfile(
                        0,
                        0,
                        "",
                        data.optString("email"),
                        "",
                        null
                    ),
                    requiresVerification = true,
                    verificationEmail = data.optString("email").takeIf { it.isNotBlank() }
                )
            else
                throw MessageException(data.optString("error", "Ошибка входа"))
        } else {
            // Only replies with success true are parsed as a real session.
            ApiClient.parseSession(data)
        }
    }
}
