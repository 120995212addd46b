/*
 * Requests a channel's join requests through a signed POST with the list_join_requests action and
 * turns the reply into JoinRequest objects. A missing data object or requests array yields an
 * empty list rather than an error. A non-positive groupId is rejected before any network call.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.JoinRequest
import app.api.MessageException
import app.api.AvatarUrls
import org.json.JSONArray
import org.json.JSONObject

class JoinRequestsLoader(
    private val client: ApiClient,
    private val groupId: Int,
) {
    suspend fun load(): List<JoinRequest> {
        if (groupId <= 0) throw MessageException("Некорректный канал")

        val body = JSONObject()
            .put("action", "list_join_requests")
            .put("groupId", groupId)

        val response = client.postSignedJson("/messages-group-actions.php", body, signed = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось загрузить заявки"))
        }

        val array = response.optJSONObject("data")?.optJSONArray("requests") ?: JSONArray()
        // mapNotNull drops entries that are not JSON objects, and entries whose userId is missing
        // or non-positive. Other fields default to 0 or empty strings when absent.
        return (0 until array.length()).mapNotNull { index ->
            array.optJSONObject(index)?.let { item ->
                val userId = item.optInt("userId")
                if (userId <= 0) return@let null
                JoinRequest(
                    id = item.optInt("id"),
                    userId = userId,
                    username = item.optString("username"),
                    fullName = item.optString("fullName"),
                    avatarUrl = AvatarUrls.normalize(item.optString("avatar")),
                    createdAt = item.optString("createdAt"),
                )
            }
        }
    }
}
