/*
 * Asks the server to delete one channel comment with a signed JSON request and returns the comment
 * count it reports afterwards.
 */
package app.ui.chat

import org.json.JSONObject
import app.api.ApiClient
import app.api.ChannelComment
import app.api.MessageException

class DeleteCommentCoroutine(
    private val api: ApiClient,
    private val messageId: Int,
    private val commentRef: ChannelComment,
) {
    suspend operator fun invoke(): Int {
        // Invalid ids fail before any network request is made.
        if (messageId <= 0 || commentRef.commentId <= 0) {
            throw MessageException("Некорректные данные", 0)
        }

        val body = JSONObject()
            .put("action", "delete")
            .put("messageId", messageId)
            .put("commentId", commentRef.commentId)
        val response = api.postSignedJson("/messages-channel-comments.php", body, true)
        if (!response.optBoolean("success"))
            throw MessageException(response.optString("error", "Не удалось удалить"), 0)

        val data = response.optJSONObject("data")
        // The count is read from the camelCase key first, then snake_case; with no data object or
        // neither key, 0 is returned.
        return when {
            data?.has("commentsCount") == true -> data.optInt("commentsCount")
            data?.has("comments_count") == true -> data.optInt("comments_count")
            else -> 0
        }
    }
}
