/*
 * Asks the server to switch comments on or off for a group and returns the setting the server
 * reports. It throws MessageException for a non-positive id or an unsuccessful response.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

internal suspend fun setCommentsEnabledJob(
    api: ApiClient,
    groupId: Int,
    enabled: Boolean,
): Boolean {
    if (groupId <= 0) {
        throw MessageException("Некорректный канал", 0)
    }
    val payload = JSONObject()
        .put("action", "set_channel_comments")
        .put("groupId", groupId)
        .put("commentsEnabled", enabled)
    val response = api.postSignedJson("/messages-group-actions.php", payload, true)
    if (!response.optBoolean("success")) {
        throw MessageException(response.optString("error", "Не удалось сохранить"), 0)
    }
    val data = response.optJSONObject("data")
    // When data has no commentsEnabled key, the requested value is returned.
    return if (data?.has("commentsEnabled") == true) {
        data.optBoolean("commentsEnabled")
    } else {
        enabled
    }
}
