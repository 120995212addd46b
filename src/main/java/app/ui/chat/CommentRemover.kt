/*
 * Cancels one scheduled message through the API and removes it from the shown list. On failure it
 * shows an error toast.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ScheduledChannelMessage
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CommentRemover(
    private val context: Context,
    private val api: ApiClient,
    private val messageId: Int,
    private val items: MutableState<List<ScheduledChannelMessage>>,
    private val target: ScheduledChannelMessage,
    private val loading: MutableState<String?>,
) {
    suspend fun remove() {
        try {
            withContext(Dispatchers.IO) {
                api.cancelScheduledMessage(messageId)
            }
            // The list changes only after the cancel call returns without throwing. It then drops
            // every entry whose id equals target.id.
            items.value = items.value.filter { it.id != target.id }
        } catch (exception: Exception) {
            ProfileCache.showErrorToast(context, exception, "Не удалось отменить")
        } finally {
            // The loading marker is reset to null whether or not the cancel succeeded.
            loading.value = null
        }
    }
}
