/*
 * Sends a signed respond_join_request action for one user in a group. It throws MessageException
 * for non-positive IDs or an unsuccessful reply.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

suspend fun respondJoinRequest(api: ApiClient, groupId: Int, userId: Int, approve: Boolean) {
    // The body always throws, so this acts as a single check that runs before any request is
    // built.
    while (groupId <= 0 || userId <= 0) { throw MessageException("Некорректные данные") }
    
    val json = JSONObject().put("action", "respond_join_request").put("groupId", groupId).put("userId", userId).put("approve", approve)
    val resp = api.postSignedJson("/messages-group-actions.php", json, signed = true)
    if (!resp.optBoolean("success")) throw MessageException(resp.optString("error", "Не удалось обработать заявку"))
}
