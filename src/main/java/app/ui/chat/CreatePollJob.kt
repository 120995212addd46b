/*
 * Sends a new poll to a chat, or queues it when that is not possible now. It first scrolls the
 * list to item 0. If the device is offline, the poll goes to the outgoing queue at once. If
 * online, the API creates the poll off the main thread, and the result is merged into the message
 * list and the chat preview. On failure, a non-network error while still online is final: the
 * pending item is dropped and an error is shown. Any other failure queues the poll under the same
 * pendingId.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.AttachmentKind
import app.chat.ChatMessage
import model.OutgoingStatus
import app.chat.ProfileCache.isNetworkError
import app.api.ApiClient
import org.json.JSONArray

suspend fun createPollJob(
    listState: LazyListState,
    isOnline: () -> Boolean,
    onPollSent: (String, String, Boolean) -> Unit,
    pollDraft: CreatePollResult,
    draftKey: String,
    messages: SnapshotStateList<ChatMessage>,
    enqueueMessage: (OutgoingStatus) -> Unit,
    pendingId: String,
    chatId: String,
    replyToMessageId: Int?,
    api: ApiClient,
    scope: CoroutineScope,
    chatPreview: MutableState<ChatMessage?>,
    onChatPreview: (ChatMessage?) -> Unit,
    onMessagesUpdated: (List<ChatMessage>) -> Unit,
    messageCount: MutableState<Int>,
    context: Context
) {
    // Runs before the online check, so the jump happens for queued polls as well as sent ones.
    listState.scrollToItem(0)
    if (!isOnline()) {
        enqueuePoll(pollDraft, enqueueMessage, pendingId, chatId, replyToMessageId)
        return
    }
    try {
        val created = withContext(Dispatchers.IO) {
            api.createPoll(chatId, pollDraft, replyToMessageId)
        }
        val message = toChatMessage(created).copy()
        upsertMessage(messages, scope, chatPreview, onChatPreview, onMessagesUpdated, messageCount, message)
        onPollSent(pollDraft.question, draftKey, false)
        refreshChatPreview(scope, chatPreview, onChatPreview, messages, onMessagesUpdated, messageCount)
    } catch (e: Exception) {
        // Cancellation is rethrown, so a cancelled coroutine is never treated as a failed send or
        // queued for retry.
        if (e is CancellationException) throw e
        // Online state is read again after the failure. If it is a network error, or the device
        // went offline meanwhile, the send is retried later through the queue. Otherwise the
        // failure is final.
        if (!isNetworkError(e) && isOnline()) {
            // Only the final-failure path removes the pending item by its localId. In the queued
            // path it stays in the list.
            messages.removeAll { it.localId == pendingId }
            refreshChatPreview(scope, chatPreview, onChatPreview, messages, onMessagesUpdated, messageCount)
            showSendError(context, isOnline, e, "Не удалось создать опрос")
        } else {
            enqueuePoll(pollDraft, enqueueMessage, pendingId, chatId, replyToMessageId)
        }
    }
}

// Ставит опрос в очередь исходящих для отправки позже
private fun enqueuePoll(
    pollDraft: CreatePollResult,
    enqueueMessage: (OutgoingStatus) -> Unit,
    pendingId: String,
    chatId: String,
    replyToMessageId: Int?
) {
    // The options are stored as a JSON array string, so ["Yes","No"] becomes the text ["Yes","No"]
    // with escaped quotes, next to the question and both poll flags.
    enqueueMessage(
        OutgoingStatus(
            localId = pendingId,
            chatId = chatId,
            kind = AttachmentKind.Poll,
            text = pollDraft.question,
            replyToId = replyToMessageId,
            pollOptionsJson = JSONArray(pollDraft.options).toString(),
            pollAllowMultiple = pollDraft.allowMultiple,
            pollAllowVoteCancel = pollDraft.allowVoteCancel
        )
    )
}
