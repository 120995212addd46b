/*
 * Loads the blocked-user list from the server and turns each JSON entry into a BlockedUser,
 * skipping entries that cannot be used.
 */
package app.ui.settings

import app.api.ApiClient
import app.api.MessageException
import app.api.BlockedUser
import app.api.AvatarUrls
import org.json.JSONArray

internal class FetchBlockedUsers(
    private val api: ApiClient,
) {
    suspend fun execute(): List<BlockedUser> {
        val response = api.fetchJson("/blocked-users.php")

        // A missing success flag counts as failure, and the server's error text is shown if
        // present.
        if (!response.optBoolean("success", false)) {
            throw MessageException(response.optString("error", "Не удалось загрузить список"))
        }

        val dataObj = response.optJSONObject("data")
        // The users array may sit under data or at the top level; if neither exists, an empty list
        // is returned.
        val array = dataObj?.optJSONArray("users") ?: response.optJSONArray("users") ?: JSONArray()
        val result = ArrayList<BlockedUser>()

        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val id = obj.optInt("id", 0)
            // Entries with a missing, zero or negative id are dropped.
            if (id <= 0) continue

            val username = obj.optString("username", "")
            // A blank full name falls back to the username, so the row always has some text when a
            // username exists.
            val fullName = obj.optString("fullName", "").ifBlank { obj.optString("username", "") }
            val avatarRaw = obj.optString("avatar", "")
            val avatar = AvatarUrls.resolve(avatarRaw)
            val blockedAt = obj.optString("blockedAt", "")

            result.add(
                BlockedUser(
                    id = id,
                    username = username,
                    fullName = fullName,
                    avatar = avatar,
                    blockedAt = blockedAt,
                )
            )
        }

        return result
    }
}
