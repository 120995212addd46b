/*
 * Posts an emoji reaction for one message to a signed endpoint and returns the parsed reactions.
 * Whether the body gets groupId or partnerId depends on the key derived from chatId. A null id or
 * an unsuccessful reply throws MessageException.
 */
package app.ui.chat

import android.support.v4.media.session.b_2
import app.api.ApiClient
import app.api.MessageException
import org.json.JSONArray
import org.json.JSONObject

internal class SendReactionCoroutine(
    private val api: ApiClient,
    private val chatId: String,
    private val messageId: Int,
    private val emoji: String
) {
    suspend operator fun invoke(): List<app.api.PostReaction> {
        val key = b_2.u(chatId)
        val body = JSONObject()
            .put("messageId", messageId)
            .put("emoji", emoji)
        if (b_2.r(key)) body.put("groupId", b_2.o(key) ?: throw MessageException("Некорректная группа", 0))
        else body.put("partnerId", b_2.w(key) ?: throw MessageException("Некорректный чат", 0))
        val resp = api.postSignedJson("/messages-reaction.php", body, true)
        if (!resp.optBoolean("success")) {
            throw MessageException(resp.optString("error", "Не удалось поставить реакцию"), 0)
        }
        val data = resp.optJSONObject("data")
        // Reactions are read from data.reactions, then from a top-level reactions field. If
        // neither exists, the result is an empty list.
        val arr = data?.optJSONArray("reactions")
            ?: resp.optJSONArray("reactions")
            ?: JSONArray()
        return ApiClient.parseReactions(arr)
    }
}
