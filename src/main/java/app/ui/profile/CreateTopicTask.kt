/*
 * Creates a group topic by posting a signed JSON request, then builds a GroupTopic from the reply.
 * Fields the reply leaves out are filled from the local title and fixed defaults.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.GroupTopic
import app.api.MessageException
import org.json.JSONObject

internal class CreateTopicTask(
    private val apiClient: app.api.ApiClient,
    private val groupId: Int,
    private val title: String,
) {
    suspend fun createTopic(): GroupTopic {
        // Ids of zero or below are rejected before any network call is made.
        if (groupId <= 0) {
            throw MessageException("Некорректная группа", 0)
        }

        val request = JSONObject()
            .put("groupId", groupId)
            .put("action", "create")
            .put("title", title.trim())

        val response = apiClient.postSignedJson("/messages-group-topics.php", request, true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось создать тему"), 0)
        }

        val topicJson = response.optJSONObject("topic")
            ?: throw MessageException("Пустой ответ", 0)

        // Both snake_case and camelCase keys are read. A blank emoji becomes null, and a blank
        // returned title falls back to the requested title, untrimmed.
        return GroupTopic(
            id = topicJson.optInt("id"),
            title = topicJson.optString("title").ifBlank { title },
            iconEmoji = topicJson.optString("icon_emoji").ifBlank { topicJson.optString("iconEmoji") }.ifBlank { null },
            isGeneral = topicJson.optBoolean("is_general") || topicJson.optBoolean("isGeneral"),
            isClosed = false,
            unreadCount = 0,
            lastMessage = null,
            lastAt = null,
        )
    }

}
