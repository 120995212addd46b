/*
 * Reports a channel post button click as signed JSON. Non-positive ids or a blank button id skip
 * the request, and runCatching swallows any failure.
 */
package app.ui.chat

import app.api.ApiClient
import app.chat.ChatPostButton
import org.json.JSONObject

suspend fun postButtonClickFunction(
    recorderApiClient: ApiClient,
    chatId: Int,
    messageId: Int,
    button: ChatPostButton,
) {
    if (chatId <= 0 || messageId <= 0 || button.id.isBlank()) return
    val body = JSONObject()
        .put("groupId", chatId)
        .put("messageId", messageId)
        .put("buttonId", button.id)
    runCatching { recorderApiClient.postSignedJson("/messages-channel-post-button-click.php", body, true) }
}
