/*
 * Sends one drafted message and then reconciles the on-screen list with the server. When offline
 * it only queues the text in the outbox. Otherwise it sends on the IO dispatcher, swaps the
 * placeholder matched by localId for the server copy, updates the streak and reloads history.
 * Composer state is cleared only after a successful send.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.Streak
import app.chat.AttachmentKind
import app.chat.ChatMessage
import app.chat.OutboxItem
import app.chat.ProfileCache.isNetworkError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * draftPayload is the text that is both sent and queued. localId links the placeholder row to the
 * outbox entry.
 */
class SendMessageCoroutine(
  private val listState: LazyListState,
  private val isOnline: () -> Boolean,
  private val messageList: SnapshotStateList<ChatMessage>,
  private val onMessageSent: (String, String, Boolean) -> Unit,
  private val draftPayload: String,
  private val draftKey: String,
  private val chatId: String,
  private val enqueuePending: (OutboxItem) -> Unit,
  private val localId: String,
  private val replyToId: Int?,
  private val api: ApiClient,
  private val attachments: ArrayList<Any>,
  private val silent: Boolean,
  private val formatted: Boolean,
  private val attachmentsState: MutableState<List<Any>>,
  private val uploadsState: MutableState<List<Any>>,
  private val replyingState: MutableState<Boolean>,
  private val editingState: MutableState<Boolean>,
  private val listScope: CoroutineScope,
  private val autoScrollState: MutableState<Boolean>,
  private val onListUpdate: (Int) -> Unit,
  private val onItemUpdate: (Int) -> Unit,
  private val unreadState: MutableState<Int>,
  private val isGroup: Boolean,
  private val isChannel: Boolean,
  private val isSavedMessages: Boolean,
  private val streakHiddenState: MutableState<Boolean>,
  private val streakState: MutableState<Streak?>,
  private val appContext: Context,
) : suspend (CoroutineScope) -> Unit {

  companion object {
    // Puts the message into the outbox so it is sent later.
    @JvmStatic
    fun showSnackbar(callback: (OutboxItem) -> Unit, localId: String, chatId: String, text: String, replyToId: Int?) {
      // Only the text and reply id are passed; attachments and the silent and formatted flags are
      // not.
      callback.invoke(OutboxItem(
        id        = localId,
        chatId    = chatId,
        kind      = AttachmentKind.Text,
        text      = text,
        replyToId = replyToId))
    }
  }

  override suspend fun invoke(scope: CoroutineScope) {
    // Runs before the online check, so the list jumps to item 0 even when the message is only
    // queued.
    listState.scrollToItem(0)
    if (!isOnline()) {
      showSnackbar(enqueuePending, localId, chatId, draftPayload, replyToId)
      return
    }
    try {
      val sent = withContext(Dispatchers.IO) {
        api.sendMessage(chatId, draftPayload, replyToId, attachments, silent, formatted)
      }
      // Reached only after sendMessage returns. On any exception, attachments, uploads and the
      // reply and edit flags stay unchanged.
      attachmentsState.value = emptyList()
      uploadsState.value = emptyList()
      replyingState.value = false
      editingState.value = false
      val message = sent.toChatMessage().copy()
      // Replace the local placeholder with the message returned by the server.
      val index = messageList.indexOfFirst { it.id == localId }
      if (index >= 0) {
        messageList[index] = message
      } else {
        insertMessage(messageList, listScope, autoScrollState, onListUpdate, onItemUpdate, unreadState, message)
      }
      // The streak is updated only for one-to-one chats whose streak is not hidden; a null streak
      // keeps the previous value.
      if (
        !isGroup
        && !isChannel
        && !isSavedMessages
        && !streakHiddenState.value
      ) {
        val streak = api.streak
        if (streak != null) {
          streakState.value = streak
        }
      }
      onMessageSent(draftPayload, draftKey, false)
      // For a non-blank chatId, waits 400 ms, then inserts every message returned by loadMessages.
      if (!chatId.isBlank()) {
        delay(400L)
        // A failed history reload is ignored; the sent message stays in the list.
        runCatching {
          val history = withContext(Dispatchers.IO) {
            api.loadMessages(chatId)
          }
          for (item in history.messages) {
            insertMessage(messageList, listScope, autoScrollState, onListUpdate, onItemUpdate, unreadState, item.toChatMessage())
          }
        }
      }
      refreshMessageList(listScope, autoScrollState, onListUpdate, messageList, onItemUpdate, unreadState)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      // Network failures keep the placeholder and queue the text. Any other error removes the
      // placeholder, refreshes the list and reports through showSendError.
      if (isNetworkError(e)) {
        showSnackbar(enqueuePending, localId, chatId, draftPayload, replyToId)
      } else {
        messageList.removeAll { it.id == localId }
        refreshMessageList(listScope, autoScrollState, onListUpdate, messageList, onItemUpdate, unreadState)
        showSendError(appContext, isOnline, e,
          "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c")
      }
    }
  }
}
