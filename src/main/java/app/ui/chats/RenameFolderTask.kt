/*
 * Sends a signed rename request for one folder id on the IO dispatcher and returns the updated
 * folder from the reply. It throws MessageException on a failed reply or when no folder can be
 * parsed.
 */
package app.ui.chats

import app.api.ApiClient
import app.api.ChatFolder
import app.api.MessageException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun renameFolderTask(
    apiClient: ApiClient,
    folderId: Int,
    title: String,
): ChatFolder {
    val payload =
        JSONObject()
            .put("action", "rename")
            .put("folderId", folderId)
            .put("title", title.trim())
    val response = withContext(Dispatchers.IO) { apiClient.postSignedJson("/messages-chat-folders.php", payload, signed = true) }
    if (!response.optBoolean("success")) {
        throw MessageException(response.optString("error", "Не удалось переименовать"))
    }
    // optJSONObject gives null when folder is absent or not an object; a null result from
    // parseGroup becomes an exception.
    return ApiClient.parseGroup(response.optJSONObject("folder"))
        ?: throw MessageException("Не удалось переименовать")
}
