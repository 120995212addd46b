/*
 * Deletes a chat folder on the server by its id and returns normally on success.
 */
package app.ui.chats

import app.api.ApiClient
import app.api.ChatFolder
import app.api.MessageException
import org.json.JSONObject

class DeleteFolderCall(
    private val api: ApiClient,
    private val folder: ChatFolder,
) {
    public suspend operator fun invoke() {
        val body = JSONObject()
            .put("action", "delete")
            .put("folderId", folder.id)
        val data = api.postSignedJson("/messages-chat-folders.php", body, signed = true)
        // A failed response throws MessageException with the server's error or a fixed fallback
        // message.
        if (!data.optBoolean("success")) {
            throw MessageException(data.optString("error", "Не удалось удалить папку"))
        }
    }
}
