/*
 * Asks the server to make another member the owner of a group. If that succeeds and leaveAfter is
 * set, it then leaves the chat. Any failure is thrown as MessageException for the caller to show.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.GroupMember
import app.api.MessageException
import org.json.JSONObject

class TransferGroupOwnerJob(
    private val client: ApiClient,
    private val groupId: Int,
    private val newOwner: GroupMember,
    private val leaveAfter: Boolean,
    private val chatId: String,
) {
    suspend operator fun invoke() {
        val newOwnerId = newOwner.id
        // Ids of zero or less are rejected before any request is sent.
        if (groupId <= 0 || newOwnerId <= 0) {
            throw MessageException("Некорректные данные", 0)
        }
        val body = JSONObject()
            .put("action", "transfer_owner")
            .put("groupId", groupId)
            .put("newOwnerId", newOwnerId)
        val response = client.postSignedJson("/messages-group-actions.php", body, true)
        val success = response.optBoolean("success")
        // A missing "success" key counts as failure. The server's "error" text is used when
        // present.
        if (!success) {
            val error = response.optString("error", "Не удалось передать права")
            throw MessageException(error, 0)
        }
        // Leaving happens only after a confirmed transfer, so the group is never left without its
        // owner being changed first.
        if (leaveAfter) {
            client.performChatAction(chatId, "leave")
        }
    }
}
