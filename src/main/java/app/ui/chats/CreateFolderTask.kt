/*
 * Sends a signed create request for a chat folder on the IO dispatcher and returns the parsed
 * folder. It throws MessageException when the server reports failure or no folder can be parsed.
 */
package app.ui.chats

import app.api.ApiClient
import app.api.ChatFolder
import app.api.MessageException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun createFolderTask(
    apiClient: ApiClient,
    title: String,
): ChatFolder {
    val payload =
        JSONObject()
            .put("action", "create")
            .put("title", title.trim())
    val response = withContext(Dispatchers.IO) { apiClient.postSignedJson("/messages-chat-folders.php", payload, signed = true) }
    // A missing success key counts as failure, because optBoolean defaults to false.
    if (!response.optBoolean("success")) {
        throw MessageException(response.optString("error", "Не удалось создать папку"))
    }
    return ApiClient.parseGroup(response.optJSONObject("folder"))
        ?: throw MessageException("Не удалось создать папку")
}
