/*
 * Asks the server to change a chat's auto-delete timer and returns the value it confirms. The chat
 * id is turned into a key that selects either the group or the conversation endpoint, the payload
 * is posted signed, and an unsuccessful response becomes a MessageException.
 */
package app.ui.chat

import android.support.v4.media.session.b_2
import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

/**
 * Sends action set_auto_delete to messages-conversation-actions.php or messages-group-actions.php.
 * @return autoDeleteSeconds from response data, or 0 if absent or negative
 */
suspend fun setAutoDelete(api: ApiClient, chatId: String, seconds: Int): Int {
    // Negative input is clamped, so -5 is sent as 0.
    val secsToSend = if (seconds < 0) 0 else seconds
    val payload = JSONObject().put("action", "set_auto_delete").put("seconds", secsToSend)
    val key = b_2.u(chatId)
    // Each branch throws if it cannot get an id from the key, so nothing is posted for an unusable
    // chat id.
    val path = when {
        b_2.r(key) -> {
            val groupId = b_2.o(key)
                ?: throw MessageException("Некорректный чат")
            payload.put("groupId", groupId)
            "/messages-group-actions.php"
        }
        else -> {
            val partnerId = b_2.w(key)
                ?: throw MessageException("Некорректный чат")
            payload.put("partnerId", partnerId)
            "/messages-conversation-actions.php"
        }
    }
    val json = api.postSignedJson(path, payload, true)
    if (!json.optBoolean("success")) {
        throw MessageException(json.optString("error", "Не удалось изменить автоудаление"))
    }
    val data = json.optJSONObject("data")
    // A missing data object and a negative value such as -1 both yield 0.
    return data?.optInt("autoDeleteSeconds")?.takeIf { it >= 0 } ?: 0
}
