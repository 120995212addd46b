/*
 * Runs a group ownership transfer, optionally followed by leaving the chat, and then updates the
 * UI. TransferGroupOwnerJob does the network work on the IO dispatcher. On success, both dialogs
 * close and the toast and callback depend on leaveAfter. Any exception is passed to
 * ProfileCache.showErrorIfOnline. The sending flag is cleared in every case, so the caller sets it
 * to true before invoking.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupMember
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LeaveOrTransferOwnerJob(
    private val context: Context,
    private val client: ApiClient,
    private val groupId: Int,
    private val chatId: String,
    private val newOwner: GroupMember,
    private val leaveAfter: Boolean,
    private val onTransferred: () -> Unit,
    private val onLeft: () -> Unit,
    private val confirmVisible: MutableState<Boolean>,
    private val pickerVisible: MutableState<Boolean>,
    private val sending: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            // The network calls run on IO. The dialog and toast updates below run only after
            // withContext returns on the caller's dispatcher.
            withContext(Dispatchers.IO) {
                val job = TransferGroupOwnerJob(client, groupId, newOwner, leaveAfter, chatId)
                job()
            }
            // Both dialogs close only on success. A thrown exception skips these lines, so the
            // dialogs stay open for another try.
            confirmVisible.value = false
            pickerVisible.value = false
            if (leaveAfter) {
                Toast.makeText(context, "Вы вышли из чата", Toast.LENGTH_SHORT).show()
                onLeft()
            } else {
                val username = newOwner.username
                // Removes a leading "@" so the toast never shows "@@". For example, both "@anna"
                // and "anna" become "@anna".
                val mention = username.removePrefix("@")
                Toast.makeText(context, "Права переданы @$mention", Toast.LENGTH_SHORT).show()
                onTransferred()
            }
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось передать права")
        } finally {
            // Runs after both success and failure, so the send control is never left stuck in the
            // busy state.
            sending.value = false
        }
    }
}
