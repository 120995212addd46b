/*
 * Sends a signed registration request and turns the JSON reply into a RegisterResult, or throws
 * MessageException.
 */
package app.session

import app.api.MessageException
import app.api.RegisterResult
import me.twin.app.AppViewModel
import org.json.JSONObject
import java.util.Locale

class RegisterCall(
    private val viewModel: AppViewModel,
    private val fullName: String,
    private val username: String,
    private val email: String,
    private val password: String,
) {
    suspend fun run(): RegisterResult {
        // The email is lowercased with Locale.ROOT, and confirmPassword repeats the password.
        val json = JSONObject()
            .put("email", email.lowercase(Locale.ROOT))
            .put("fullName", fullName)
            .put("username", username)
            .put("password", password)
            .put("confirmPassword", password)
            .put("acceptTerms", true)
        val response = viewModel.api.postSignedJson("/register.php", json, false)
        // The mere presence of an emailSent key, whatever its value, counts as needing
        // verification.
        val requiresVerification = response.optBoolean("requiresVerification") || response.has("emailSent")
        // When emailSent is absent, it defaults to the success flag.
        val emailSent = response.optBoolean("emailSent", response.optBoolean("success"))
        // A reply that lacks success but requires verification is still returned rather than
        // thrown.
        if (!response.optBoolean("success") && !requiresVerification) {
            throw MessageException(
                response.optString("error", "Ошибка регистрации"),
                0
            )
        }
        // The message falls back first to the error text, then to a default.
        val message = response.optString("message")
            .ifBlank {
                response.optString("error", "Аккаунт создан. Проверьте почту.")
            }
        // The server's email is preferred and normalized; if it is blank, the lowercased input is
        // used instead.
        val normalizedEmail = response.optString("email")
            .ifBlank { email.lowercase(Locale.ROOT) }
            .trim()
            .lowercase(Locale.ROOT)
        // emailSent true with success false yields emailSent false.
        return RegisterResult(
            message = message,
            email = normalizedEmail,
            emailSent = emailSent && response.optBoolean("success")
        )
    }
}
