/*
 * Sends a join request for one chat through ActionButton2 on the IO dispatcher, then updates the
 * shared Compose states. On every outcome the chat's groupId leaves pendingIds and isSending is
 * reset to 0. Only a successful result marks the chat as joinRequestPending in the list and shows
 * a toast.
 */
package app.ui.chats

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChannelHit
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Sends a join request for [chat] and updates the pending ids and the chat list. */
internal class SubmitRequestLambda(
    private val chat: ChannelHit,
    private val onStatusChanged: (Int) -> Unit,
    private val context: Context,
    private val api: ApiClient,
    private val pendingIds: MutableState<Set<Int>>,
    private val chats: MutableState<List<ChannelHit>>,
    private val isSending: MutableState<Int>,
) {
    suspend operator fun invoke() {
        try {
            val result =
                withContext(Dispatchers.IO) {
                    ActionButton2(api, chat)()
                }
            if (!result.first) {
                // On a false first element the pending marker stays for 420 ms before it is
                // cleared, and no toast or onStatusChanged call follows.
                delay(420)
                pendingIds.value = pendingIds.value - chat.groupId
                return
            }
            pendingIds.value = pendingIds.value - chat.groupId
            // The exception path also calls onStatusChanged, but a plain false result does not.
            onStatusChanged(chat.groupId)
            // Only entries whose groupId matches are copied with the flag set; all other entries
            // are kept as they were.
            chats.value = chats.value.map {
                if (it.groupId == chat.groupId) it.copy(
                    joinRequestPending = true,
                )
                else it
            }
            // A blank server message falls back to the default confirmation text.
            Toast.makeText(
                context,
                result.second.ifBlank { "Заявка отправлена" },
                Toast.LENGTH_SHORT,
            ).show()
        } catch (e: Exception) {
            pendingIds.value = pendingIds.value - chat.groupId
            onStatusChanged(chat.groupId)
            ProfileCache.showErrorIfOnline(context, e, "Не удалось подписаться")
        } finally {
            // Runs after the early return too, so the sending flag never stays set.
            isSending.value = 0
        }
    }
}
