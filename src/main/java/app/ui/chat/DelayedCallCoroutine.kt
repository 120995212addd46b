/*
 * Sends an edited message text to the server and returns the resulting message, failing with
 * MessageException on bad input or a server error.
 */
package app.ui.chat

import app.api.ApiClient
import app.chat.ChatMessage
import app.api.MessageException
import org.json.JSONObject

/** Редактирование текста собственного сообщения. */
suspend fun editMessage(repo: ApiClient, chatId: String, messageId: Int, text: String): ChatMessage {
    chatId.trim().replace(':', '_')
    val clean = text.trim()
    // A non-positive id is rejected before any network request is made.
    if (messageId <= 0) throw MessageException("Некорректное сообщение")
    val body = JSONObject()
        .put("messageId", messageId)
        .put("message", clean)
    val json = repo.postSignedJson("/messages-edit.php", body, true)
    if (!json.optBoolean("success")) {
        throw MessageException(json.optString("error", "Не удалось изменить"))
    }
    val data = json.optJSONObject("data")
    val obj = data?.optJSONObject("message")
    // The server's copy is preferred; otherwise a local message is built from the trimmed text,
    // with "—" as a placeholder time and an empty date.
    if (obj != null) return repo.parseMessage(obj)
    val currentId = repo.currentUserIdProvider()
    return ChatMessage(
        id = messageId.toString(),
        text = clean,
        time = "—",
        isMine = true,
        isRead = true,
        date = "",
        senderId = currentId,
    )
}
