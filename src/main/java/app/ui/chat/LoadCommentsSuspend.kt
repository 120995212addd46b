/*
 * Fetches the first page of comments for one channel post by sending a signed JSON list request
 * and turning the reply into a ChannelCommentsPage. Both camelCase and snake_case keys are read
 * for the admin flag and the comment count, and for admin viewers every parsed comment is marked
 * deletable.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.ChannelCommentsPage
import app.api.MessageException
import org.json.JSONObject

class LoadCommentsSuspend(
    private val api: ApiClient,
    private val postId: Int,
) {
    suspend fun load(): ChannelCommentsPage {
        // Ids of zero or below fail here, before any request is sent.
        if (postId <= 0) throw MessageException("Некорректный пост")
        val body = JSONObject()
            .put("action", "list")
            .put("messageId", postId)
            .put("afterId", 0)
            .put("limit", 80.coerceIn(1, 120))
        val json = api.postSignedJson("/messages-channel-comments.php", body, true)
        // A missing success flag counts as failure, and the server's error text is used when it is
        // present.
        if (!json.optBoolean("success")) throw MessageException(json.optString("error", "Не удалось загрузить комментарии"))
        val data = json.optJSONObject("data")
        val viewerIsAdmin = data?.optBoolean("viewerIsAdmin") == true || data?.optBoolean("viewer_is_admin") == true
        val comments = data?.optJSONArray("comments")?.let { array ->
            buildList {
                for (index in 0 until array.length()) {
                    // Entries that are not JSON objects are skipped.
                    array.optJSONObject(index)?.let { item ->
                        var comment = ApiClient.parseMessage3(item)
                        if (viewerIsAdmin && !comment.canDelete) comment = comment.copy(canDelete = true)
                        add(comment)
                    }
                }
            }
        }.orEmpty()
        // With neither count key present, three parsed comments give a total of 3.
        val total = when {
            data?.has("commentsCount") == true -> data.optInt("commentsCount")
            data?.has("comments_count") == true -> data.optInt("comments_count")
            else -> comments.size
        }
        val disabled = data?.optBoolean("commentsEnabled") == false
        return ChannelCommentsPage(comments = comments, commentsCount = total, commentsEnabled = !disabled, viewerIsAdmin = viewerIsAdmin)
    }
}
