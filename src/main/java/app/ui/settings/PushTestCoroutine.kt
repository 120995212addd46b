/*
 * Performs a push self-check step by step and maps every outcome, thrown errors included, to one
 * message string for the caller to show. The test push is sent only when the status response
 * reports the server as configured with at least one active token.
 */
package app.ui.settings

import android.content.Context
import app.api.ApiClient
import me.twin.app.push.TwinPush
import org.json.JSONObject

/**
 * Обновляет и регистрирует токен, проверяет его на сервере и отправляет тестовый серверный push.
 */
class PushTestCoroutine(
    private val context: Context,
    private val client: ApiClient
) {
    suspend operator fun invoke(): String {
        return runCatching {
            TwinPush.refreshTokenAndRegister(context, client)
            Thread.sleep(800L)
            val push = client.fetchJson("/push-status.php").optJSONObject("data")
            // A missing data object counts as not configured with zero tokens, so the first branch
            // wins.
            val configured = push?.optBoolean("serverConfigured") == true
            val tokens = push?.optInt("activeTokenCount") ?: 0
            // Branches are checked in order. For example, configured with 0 tokens gives the
            // token-not-found message, while configured with 2 tokens sends the signed test
            // request.
            when {
                !configured -> "Сервер: FCM не настроен (проверь config.php / JSON ключ)"
                tokens <= 0 -> "Токен на сервере не найден — открой Orbit и подожди секунду"
                else -> {
                    val res = client.postSignedJson(
                        "/push-status.php",
                        JSONObject().put("action", "test"),
                        signed = true
                    )
                    if (res.optBoolean("success")) {
                        "Тест отправлен ($tokens токен). Сверни Orbit и смотри шторку"
                    } else {
                        // A failure response without an error field falls back to a generic
                        // message.
                        res.optString("error", "Не удалось отправить тест")
                    }
                }
            }
        }.getOrElse { e -> e.message ?: "Ошибка проверки пушей" }
    }
}
