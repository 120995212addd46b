package app.ui.profile

import app.api.ApiClient
import org.json.JSONObject

// Запрос переключения аккаунта на /account-switcher.php с полем "action" = "switch".
internal class AccountSwitchCall(private val client: ApiClient) : suspend () -> Any? {
    /**
     * Sends a signed POST and returns the reply parsed as an auth response.
     */
    override suspend fun invoke(): Any? {
        val body = JSONObject().put("action", "switch")
        val json = client.postSignedJson("/account-switcher.php", body, true)
        return ApiClient.parseAuthResponse(json)
    }
}
