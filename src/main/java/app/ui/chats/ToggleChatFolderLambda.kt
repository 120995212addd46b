/*
 * Builds a signed JSON request that toggles one chat in one folder and returns the server's
 * inFolder flag. The chat is named either by a group id or by a partner id, chosen from the key
 * that b_2.u derives from chatRef. A chat with no valid id, or a reply without success, ends in
 * MessageException.
 */
package app.ui.chats

import android.support.v4.media.session.b_2
import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

/** Toggles the chat [chatRef] in folder [folderId]; returns whether the chat is now in the folder. */
internal class ToggleChatFolderLambda(
    private val folderId: Int,
    private val chatRef: String,
    private val api: ApiClient,
) {
    suspend operator fun invoke(): Boolean {
        val key = b_2.u(chatRef)
        val payload =
            JSONObject()
                .put("action", "toggle_chat")
                .put("folderId", folderId)
        // A null id throws before any network call is made.
        if (b_2.r(key)) {
            val gid = b_2.o(key)
            if (gid == null) throw MessageException("Некорректный чат", 0)
            payload.put("groupId", gid)
        } else {
            val pid = b_2.w(key)
            if (pid == null) throw MessageException("Некорректный чат", 0)
            payload.put("partnerId", pid)
        }
        // A missing success field reads as false, so the server error text is used, or the default
        // when there is none.
        val resp = api.postSignedJson("/messages-chat-folders.php", payload, true)
        if (!resp.optBoolean("success")) {
            throw MessageException(
                resp.optString(
                    "error",
                    "Не удалось изменить папку",
                ),
                0,
            )
        }
        // A missing inFolder field reads as false.
        return resp.optBoolean("inFolder")
    }
}
