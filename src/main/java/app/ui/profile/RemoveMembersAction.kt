/*
 * Validates and posts a member removal. It throws MessageException for a non-positive group id,
 * for no usable member id, and for a response whose success field is not true.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.GroupMember
import app.api.MessageException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends one request that removes [user] from the group [groupId].
 */
internal class RemoveMembersAction(
    private val api: ApiClient,
    private val groupId: Int,
    private val user: GroupMember
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val iterable = listOf(user.id)
        if (groupId <= 0) throw MessageException("Некорректная группа", 0)
        // Ids of zero or below are dropped and duplicates are removed. For example, a user id of 0
        // leaves nothing, which triggers the error below.
        val list = iterable.filter { it > 0 }
        val validIds = list.distinct()
        if (validIds.isEmpty()) throw MessageException("Укажите участников", 0)
        val obj = JSONObject().put("groupId", groupId).put("memberIds", JSONArray(validIds))
        val object1 = api.postSignedJson("/messages-group-remove-members.php", obj, signed = true)
        if (!object1.optBoolean("success")) {
            throw MessageException(
                object1.optString("error", "Не удалось удалить участников"),
                0
            )
        }
    }
}
