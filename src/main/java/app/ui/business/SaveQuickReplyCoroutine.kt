/*
 * Creates or updates a quick reply, depending on whether editing holds a reply, and sends the
 * trimmed draft texts to the business-account endpoint on the IO dispatcher. On success the new
 * settings go to onSaved and the editor state is cleared. On failure an error is shown and the
 * drafts are kept.
 */
package app.ui.business

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.BusinessSettings
import app.api.QuickReply
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun saveQuickReply(
    api: ApiClient,
    context: Context,
    editing: MutableState<QuickReply?>,
    drafMessage: MutableState<String>,
    drafShortcut: MutableState<String>,
    saving: MutableState<Boolean>,
    onSaved: (BusinessSettings?) -> Unit
) {
    try { val settings = withContext(Dispatchers.IO) {
        // A null editing means a new reply. Otherwise that reply's id is sent as replyId with
        // update_quick_reply.
        if (editing.value == null) {
            val action = JSONObject()
                .put("action", "create_quick_reply")
                .put("shortcut", drafShortcut.value.trim())
                .put("message", drafMessage.value.trim())
            ApiClient.parseBusinessSettings(api.getBusinessAccount(action)) ?: BusinessSettings()
        } else {
            val action = JSONObject()
                .put("action", "update_quick_reply")
                .put("replyId", editing.value!!.id)
                .put("shortcut", drafShortcut.value.trim())
                .put("message", drafMessage.value.trim())
            ApiClient.parseBusinessSettings(api.getBusinessAccount(action)) ?: BusinessSettings()
        }
    }
        // Editing and both drafts are reset only after a successful call, so a failed save leaves
        // the form filled for another try.
        onSaved(settings)
        editing.value = null
        drafShortcut.value = ""
        drafMessage.value = ""
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Ошибка сохранения")
    } finally {
        // saving is cleared whether the request succeeded or threw.
        saving.value = false
    }
}
