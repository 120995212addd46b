/*
 * Asks the server, through a signed JSON post, to make one group member an admin. Bad ids and
 * unsuccessful replies both surface as MessageException with code 0.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.GroupMember
import app.api.MessageException
import org.json.JSONObject

internal class SetGroupAdminAction(
    private val repo: ApiClient,
    private val groupId: Int,
    private val member: GroupMember,
) {
    suspend fun setAdmin() {
        // Ids of zero or below are rejected before any network request is made.
        if (groupId <= 0 || member.id <= 0) throw MessageException("Некорректные данные", 0)
        val payload = JSONObject()
            .put("action", "set_admin")
            .put("groupId", groupId)
            .put("memberId", member.id)
            .put("isAdmin", true)
        val json = repo.postSignedJson("/messages-group-actions.php", payload, true)
        // optBoolean yields false when the key is absent, so a reply without success counts as
        // failure. The server's error text is used if present, otherwise the fixed fallback
        // message.
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось изменить права"), 0)
        }
    }
}
