/*
 * Sets or clears a chat's pinned message on the server and returns the resulting pin. The chat key
 * is parsed once and sent either as a groupId or as a positive partnerId, together with the
 * messageId. A messageId of 0 asks for the pin to be removed.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.MessageException
import app.api.PinnedMessage as ApiPinnedMessage
import org.json.JSONObject
import android.support.v4.media.session.b_2.u as parseChatKey
import android.support.v4.media.session.b_2.r as isGroupKey
import android.support.v4.media.session.b_2.o as parseGroupId
import android.support.v4.media.session.b_2.w as parsePartnerId

suspend fun PinMessageRequest(
    api: ApiClient,
    chatId: String,
    messageId: Int
): ApiPinnedMessage? {
    // Negative ids are rejected before any parsing or network call, while 0 passes through as the
    // unpin request.
    if (messageId < 0) {
        throw MessageException("Укажите сообщение или 0 для снятия", 0)
    }
    val parsed = parseChatKey(chatId)
    val params = JSONObject().put("messageId", messageId)
    if (isGroupKey(parsed)) {
        val groupId = parseGroupId(parsed)
            ?: throw MessageException("Некорректная группа", 0)
        params.put("groupId", groupId.toInt())
    } else {
        val partnerId = parsePartnerId(parsed)
            ?: throw MessageException("Некорректный чат", 0)
        if (partnerId <= 0) {
            throw MessageException("Некорректный получатель", 0)
        }
        params.put("partnerId", partnerId)
    }
    val postSignedJson = api.postSignedJson("/messages-pin.php", params, true)
    // A missing or false success flag throws with the server's error text, or with the fixed
    // fallback if there is none.
    if (!postSignedJson.optBoolean("success")) {
        throw MessageException(postSignedJson.optString("error", "Не удалось изменить закрепление"), 0)
    }
    val optJSONObject = postSignedJson.optJSONObject("data")
    // A missing data or pinnedMessage object is handed to parseMessage2 as null.
    return ApiClient.parseMessage2(optJSONObject?.optJSONObject("pinnedMessage"))
}
