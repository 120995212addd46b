/*
 * Sends a delete_quick_reply action for one reply to the business-account endpoint on the IO
 * dispatcher, then passes the refreshed settings to onDeleted.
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

suspend fun deleteQuickReply(
    api: ApiClient,
    context: Context,
    reply: QuickReply,
    loading: MutableState<Boolean>,
    onDeleted: (BusinessSettings?) -> Unit
) {
    try { val settings = withContext(Dispatchers.IO) {
        val action = JSONObject()
            .put("action", "delete_quick_reply")
            .put("replyId", reply.id)
        // A null parse result becomes a default BusinessSettings, so onDeleted gets a non-null
        // value on success despite its nullable parameter.
        ApiClient.parseBusinessSettings(api.getBusinessAccount(action)) ?: BusinessSettings()
    }
        onDeleted(settings)
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Не удалось удалить")
    } finally {
        // This runs after success and after failure, so loading is always cleared. This function
        // only clears it and never sets it.
        loading.value = false
    }
}
