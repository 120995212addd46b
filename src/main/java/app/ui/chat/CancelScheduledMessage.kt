/*
 * Cancels one scheduled channel post: run() rejects a non-positive id, sends a JSON body with
 * action cancel through postSignedJson, and throws MessageException unless the reply reports
 * success.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

/**
 * Отменяет отложенное сообщение через messages-channel-scheduled.php
 * (action "cancel", messageId).
 */
class CancelScheduledMessage(private val api: ApiClient, private val messageId: Int) {
    @Throws(Exception::class)
    suspend fun run() {
        if (messageId <= 0) throw MessageException("Укажите пост", 0)
        val body = JSONObject()
            .put("action", "cancel")
            .put("messageId", messageId)
        val json = api.postSignedJson(
            "/messages-channel-scheduled.php",
            body,
            true
        )
        // A missing success field counts as failure; the server's error text is used when present.
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось отменить"), 0)
        }
    }
}
