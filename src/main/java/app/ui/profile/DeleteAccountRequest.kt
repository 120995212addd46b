/*
 * Checks the password locally, then posts a delete-account action as JSON through a client derived
 * from the shared ApiClient, reusing its headers and media type, and raises MessageException
 * unless the reply reports success.
 */
package app.ui.profile

import java.util.concurrent.TimeUnit
import org.json.JSONObject
import app.api.ApiClient
import app.api.MessageException
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the account deletion request confirmed by [password];
 * throws [MessageException] with the server's error when it fails.
 */
suspend fun DeleteAccountRequest(apiClient: ApiClient, password: String) {
    // Whitespace is trimmed before the check and the send, so a password of only spaces fails
    // without any network call.
    val cleanPassword = password.trim()
    if (cleanPassword.isEmpty()) {
        throw MessageException("Введите пароль для подтверждения", 0)
    }
    val form = JSONObject().put("action", "delete_account").put("password", cleanPassword)
    // newBuilder keeps the shared configuration; these longer timeouts apply to this request only,
    // with the whole call capped at 120 seconds.
    val builder = apiClient.httpClient.newBuilder()
    builder.connectTimeout(30L, TimeUnit.SECONDS)
    builder.readTimeout(90L, TimeUnit.SECONDS)
    builder.writeTimeout(30L, TimeUnit.SECONDS)
    builder.callTimeout(120L, TimeUnit.SECONDS)
    val client = builder.build()
    val request = okhttp3.Request.Builder()
    request.url("https://app.example/api/mobile/settings.php")
    request.method("POST", form.toString().toRequestBody(apiClient.jsonMediaType))
    apiClient.applyRequestHeaders(request, true)
    val root = ApiClient.execute(client, request.build(), null)
    // A missing success field counts as failure, and a missing error falls back to a fixed
    // message.
    if (!root.optBoolean("success")) {
        throw MessageException(root.optString("error", "Не удалось удалить аккаунт"), 0)
    }
}
