/*
 * Sends a reaction on the IO dispatcher and then reconciles the local message list. On success it
 * replaces the message's reactions with the server's counts and refreshes. On any exception it
 * restores updated, clears a matching pendingKey and reports the failure.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.ReactionCount
import app.chat.ChatMessage
import app.chat.MessageReaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendReplyJob(
    private val messages: SnapshotStateList<ChatMessage>,
    private val updated: List<MessageReaction>,
    private val messageId: String,
    private val chatId: String,
    private val api: ApiClient,
    private val text: String,
    private val channelId: Int,
    private val scope: CoroutineScope,
    private val sending: MutableState<Boolean>,
    private val onSent: (Any?) -> Unit,
    private val onError: (Any?) -> Unit,
    private val pendingState: MutableState<Boolean>,
    private val pendingKey: MutableState<String?>,
    private val context: Context,
    private val onDone: () -> Unit
) : ChatEventCollector {
    override suspend fun run() {
        var error: Exception? = null
        try {
            // A non-numeric messageId makes toInt() throw, and the cast throws if the result is
            // not a List. Both cases land in the catch and take the failure path.
            val actual = withContext(Dispatchers.IO) {
                SendReactionCoroutine(
                    api,
                    chatId,
                    messageId.toInt(),
                    text
                ).invoke()
            } as List<ReactionCount>
            // The message is found again after the request, since it may have moved or been
            // removed. A missing message skips both the update and the refresh.
            val actualIndex = messages.indexOfFirst { it.id == messageId }
            if (actualIndex >= 0) {
                val cur = messages[actualIndex]
                val server = actual.map { MessageReaction(it.emoji, it.count, it.me) }
                messages[actualIndex] = cur.copy(reactions = server)
                IconButtonComposable.refreshMessages(
                    scope,
                    sending,
                    onSent,
                    messages,
                    onError,
                    pendingState
                )
            }
            // Returning here keeps the success path out of the restore and failure report below.
            return
        } catch (ex: Exception) {
            error = ex
        }
        // Restore the reactions the message had before the failed request
        val index = messages.indexOfFirst { it.id == messageId }
        if (index >= 0) {
            messages[index] = messages[index].copy(reactions = updated)
        }
        // The key has the form messageId:chatId, so a pending marker for another message or chat
        // is left alone.
        if (pendingKey.value == "$messageId:$chatId") {
            pendingKey.value = null
        }
        IconButtonComposable.showFailure(context, onDone, error, "Реакция не отправилась")
    }
}
