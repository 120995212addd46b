/*
 * Sends the channel's public flag, join-request toggle and public username as a signed JSON action
 * and returns the server's resulting settings. The state holders are only read, never written, and
 * any failure surfaces as MessageException.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState

import app.api.ApiClient
import app.api.ChannelVisibilityResult as ChannelVisibility
import app.api.MessageException

import org.json.JSONObject

suspend fun SaveChannelVisibility(api: ApiClient, groupId: Int, username: String, isPublic: MutableState<Boolean>, joinRequests: MutableState<Boolean>): ChannelVisibility {
    val nextPublic = isPublic.value; val nextJoin = joinRequests.value
    if (groupId <= 0) throw MessageException("Некорректный канал")
    // The username is trimmed, stripped of leading @ signs and lowercased, so " @MyChan" is sent
    // as "mychan".
    val body = JSONObject().put("action", "set_channel_visibility").put("groupId", groupId).put("isPublic", nextPublic).put("joinRequestsEnabled", nextJoin).put("publicUsername", username.trim().trimStart('@').lowercase())
    val response = api.postSignedJson("/messages-group-actions.php", body, true)
    if (!response.optBoolean("success")) throw MessageException(response.optString("error", "Не удалось сохранить"))
    val data = response.optJSONObject("data")
    // Missing data gives false flags and empty strings; each string takes the camelCase key first
    // and falls back to the snake_case key when blank.
    return ChannelVisibility(
        isPublic = data?.optBoolean("isPublic") ?: false,
        joinRequestsEnabled = data?.optBoolean("joinRequestsEnabled") ?: false,
        inviteUrl = data?.optString("inviteUrl").orEmpty().ifBlank { data?.optString("invite_url").orEmpty() },
        publicUsername = data?.optString("publicUsername").orEmpty().ifBlank { data?.optString("public_username").orEmpty() }
    )
}
