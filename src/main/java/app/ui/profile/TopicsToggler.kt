/*
 * Switches topics on or off for a group with one signed request. Only if that request succeeds
 * does it return the result of client.getGroupTopics for the same group.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

class TopicsToggler(
    private val client: ApiClient,
    private val groupId: Int,
    private val enabled: Boolean,
) {
    suspend fun toggle() = run {
        // A non-positive id is rejected before any request is sent.
        if (groupId <= 0) throw MessageException("Некорректная группа")
        val body = JSONObject()
            .put("groupId", groupId)
            .put("action", if (enabled) "enable" else "disable")

        val response = client.postSignedJson("/messages-group-topics.php", body, signed = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось изменить темы"))
        }

        client.getGroupTopics(groupId)
    }
}
