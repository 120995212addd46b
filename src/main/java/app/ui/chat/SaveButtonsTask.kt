/*
 * Saves a channel post's buttons to the server and returns the buttons parsed from the reply. It
 * throws MessageException with code 0 when the ids are bad or the save fails.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.MessageException
import app.api.PostButton
import app.chat.ChatPostButton
import org.json.JSONArray
import org.json.JSONObject

class SaveButtonsTask(
    private val api: ApiClient,
    private val groupId: Int,
    private val messageId: Int,
    private val buttons: ArrayList<ChatPostButton>
) {
    suspend fun run(): List<PostButton> {
        val list =
            buttons.map { PostButton(it.id, it.type, it.text, it.url, it.username, it.userId) }
        // Both ids must be positive; zero or a negative value fails before any request is made.
        if (groupId <= 0 || messageId <= 0) throw MessageException(
            "Некорректные данные",
            0
        )
        val req = JSONObject().put("groupId", groupId)
            .put("messageId", messageId)
            .put("buttons", ApiClient.entitiesToJson(list))
        val res = api.postSignedJson("/messages-channel-post-buttons.php", req, true)
        // A missing or false success field counts as failure, and the server's error text is used
        // when present.
        if (!res.optBoolean("success")) throw MessageException(
            res.optString(
                "error",
                "Не удалось сохранить кнопки"
            ), 0
        )
        // An empty JSONArray is passed when data or its buttons array is absent.
        return ApiClient.parseLinkEntities(
            res.optJSONObject("data")
                ?.optJSONArray("buttons") ?: JSONArray()
        )
    }
}
