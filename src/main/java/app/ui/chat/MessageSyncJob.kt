/*
 * Loads chat history until the message whose id matches a numeric search query is in the shared
 * message list, then hands off to refreshMessages. If shouldRun allows and the message is missing,
 * it fetches the page up to the target id and, if it is still missing, the page after it. It then
 * pages backwards from the oldest loaded id, at most 24 times, while hasMore is set. Each page
 * goes through appendMessages, which drops system notices and ids already present, inserts the
 * rest and calls updatePaging. isLoading is set true around each network call and reset in
 * finally.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.api.ApiClient
import app.api.ThreadResult
import app.chat.ChatMessage
import app.ui.chat.ChatScreenActions.toChatMessage as toMessageItem
import app.ui.chat.IconButtonComposable.setFlag as setLoading
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MessageSyncJob(
    private val shouldRun: () -> Boolean,
    private val messages: SnapshotStateList<ChatMessage>,
    private val searchQuery: MutableState<String?>,
    private val searchEnabled: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val repository: ApiClient,
    private val chatId: String,
    private val resultState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val pageState: MutableState<Any?>,
    private val onAppend: (Any?) -> Unit,
    private val onRefresh: (Any?) -> Unit,
    private val hasMoreState: MutableState<Boolean>,
    private val hasMore: MutableState<Boolean>,
    private val context: Context,
    private val listState: LazyListState,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val scrollState: MutableState<Any?>,
    private val loadingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(value: CoroutineScope) {
        // A null query becomes empty here, so it returns at the next check like a blank one.
        val savedText = searchQuery.value?.trim() ?: ""
        if (savedText.isBlank() || !searchEnabled.value) {
            return
        }
        // A non-numeric query such as "abc" gives null, which skips both loading phases but still
        // reaches refreshMessages at the end.
        val targetChatId = savedText.toIntOrNull()
        if (!hasMessageFromUser(messages, savedText) && targetChatId != null && shouldRun.invoke()) {
            setLoading(isLoading, true)
            try {
                val page: ThreadResult = withContext(Dispatchers.IO) {
                    repository.loadMessagesUpTo(chatId, targetChatId)
                }
                // The page is inserted at the front of the list.
                appendMessages(messages, resultState, scope, pageState, onAppend, onRefresh, hasMoreState, page, true)
                // The second request runs only if the merged first page did not contain the
                // target.
                if (!hasMessageFromUser(messages, savedText)) {
                    val page2: ThreadResult = withContext(Dispatchers.IO) {
                        repository.loadMessagesAfter(chatId, targetChatId)
                    }
                    appendMessages(messages, resultState, scope, pageState, onAppend, onRefresh, hasMoreState, page2, false)
                }
            } catch (e: CancellationException) {
                // Rethrowing keeps coroutine cancellation working. Any other failure is swallowed,
                // and the job goes on to backward paging.
                throw e
            } catch (e: Exception) {
                // ошибка загрузки не прерывает поиск
            } finally {
                // Runs on success, failure and cancellation alike, so the loading flag is never
                // left set.
                setLoading(isLoading, false)
            }
        }
        if (!hasMessageFromUser(messages, savedText) && targetChatId != null) {
            // догружаем более старые страницы, пока сообщение не найдено
            var pendingRetries = 0
            // Caps backward paging at 24 requests even while the server keeps reporting more
            // pages.
            while (!hasMessageFromUser(messages, savedText) && hasMore.value && pendingRetries < 24) {
                pendingRetries++
                val oldestId = messages.asSequence().mapNotNull { it.id.toIntOrNull() }.minOrNull() ?: break
                // Stops once the target is not older than the oldest loaded id. With target 450
                // and oldest 480 it keeps going; with oldest 440 it stops.
                if (targetChatId >= oldestId || !shouldRun.invoke()) {
                    break
                }
                setLoading(isLoading, true)
                try {
                    val page: ThreadResult = withContext(Dispatchers.IO) {
                        repository.loadMessagesBefore(chatId, oldestId)
                    }
                    hasMore.value = page.hasMore
                    if (page.messages.isEmpty()) {
                        // An empty page ends paging and clears hasMore, whatever the server's flag
                        // said.
                        hasMore.value = false
                        break
                    }
                    appendMessages(messages, resultState, scope, pageState, onAppend, onRefresh, hasMoreState, page, true)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Any request failure ends paging. It does not retry.
                    break
                } finally {
                    setLoading(isLoading, false)
                }
            }
        }
        // Runs whether or not the message was found. The query is cleared only when this returns
        // true.
        if (refreshMessages(messages, context, listState, focusManager, keyboardController, scrollState, loadingState, savedText, true)) {
            searchQuery.value = null
        }
    }

    companion object {
        private fun hasMessageFromUser(messages: SnapshotStateList<ChatMessage>, userId: String): Boolean {
            // Checks the grouped items from prepareChatItems. An album matches if any of its photo
            // ids equals the given id.
            return prepareChatItems(messages.toList()).any { item ->
                when (item) {
                    is Album -> item.photos.any { photo -> photo.id == userId }
                    is MessageItem -> item.message.id == userId
                    is DateSeparatorItem -> false
                }
            }
        }

        private fun appendMessages(
            messages: SnapshotStateList<ChatMessage>,
            shouldAppend: MutableState<Boolean>,
            scope: CoroutineScope,
            pageState: MutableState<Any?>,
            onAppend: (Any?) -> Unit,
            onRefresh: (Any?) -> Unit,
            hasMoreState: MutableState<Boolean>,
            result: ThreadResult,
            prepend: Boolean
        ) {
            var filtered = result.messages.map(::toMessageItem)
            // Notice filtering applies only when resultState is set or the page is a channel.
            if (shouldAppend.value || result.isChannel) {
                filtered = filtered.filter {
                    val text = it.groupSystemText.orEmpty()

                    // авто-кейсы
                    val autoMarkerJoined = text.contains("присоединил", ignoreCase = true) || text.contains("подписал", ignoreCase = true) || text.contains("вышел из группы", ignoreCase = true) || text.contains("вышел из канала", ignoreCase = true)
                    // Photo-change markers count only for messages where isMine is false.
                    val autoMarkerPhotoChanged = !it.isMine && (text.contains("фото группы", ignoreCase = true) || text.contains("фото канала", ignoreCase = true) || text.contains("обновили фото", ignoreCase = true) || text.contains("обновил(а) фото", ignoreCase = true) || (text.contains("обновил", ignoreCase = true) && text.contains("фото", ignoreCase = true)))

                    val isAutoMessage = autoMarkerJoined || autoMarkerPhotoChanged

                    !isAutoMessage // ✅ выкидываем автосообщения
                }
            }
            if (filtered.isEmpty()) {
                return
            }
            // Removes messages whose id is already in the list. Duplicates inside the page itself
            // are kept.
            val handledIds = messages.mapTo(HashSet()) { it.id }
            val mapped = filtered.filterNot { it.id in handledIds }
            if (mapped.isEmpty()) {
                return
            }
            if (prepend) {
                // Inserting at index 0 keeps the page's own order ahead of the existing messages.
                messages.addAll(0, mapped)
            } else {
                messages.addAll(mapped)
            }
            // Paging state is updated only when at least one message was actually added.
            updatePaging(scope, pageState, onAppend, messages, onRefresh, hasMoreState)
        }
    }
}
