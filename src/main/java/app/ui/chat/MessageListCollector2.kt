/*
 * Loads older chat history when the list reports that it is near the top, running one page request
 * at a time. Each page is fetched on the IO dispatcher and may be stripped of join, leave and
 * photo-change service messages. It is then prepended to the message list after ids already
 * present are dropped. isLoading keeps loads from overlapping, and hasMore tracks whether the
 * server has older pages; both are shared with the rest of the screen.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import app.ui.chat.IconButtonComposable.setFlag
import app.ui.chat.updatePaging as handleNewMessages
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class MessageListCollector2(
    private val canLoad: () -> Boolean,
    private val messages: SnapshotStateList<ChatMessage>,
    private val isLoading: MutableState<Boolean>,
    private val hasMore: MutableState<Boolean>,
    private val api: ApiClient,
    private val chatId: String,
    private val loadingState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val listState: MutableState<Boolean>,
    private val onNewMessages: (Any?) -> Unit,
    private val onUpdate: (Any?) -> Unit,
    private val refreshState: MutableState<Boolean>
) : FlowCollector<Boolean> {
    public override suspend fun emit(nearTop: Boolean) {
            // Nothing happens unless the list is near the top, no load is running, more pages
            // exist and canLoad allows it.
            if (!nearTop || isLoading.value || !hasMore.value) return
                if (!canLoad()) return
                    // The paging cursor is the smallest numeric id in the list; ids that do not
                    // parse as Int are ignored, and a list with none stops here.
                    val oldestMessage = messages.mapNotNull { it.id.toIntOrNull() }.minOrNull()
                    if (oldestMessage == null) return
                    // Set before the try block so the finally step clears it on every exit once
                    // loading has started.
                    isLoading.value = true
                    try {
                        var before: Int = oldestMessage
                        var loaded: List<ChatMessage>
                        // A page left empty by the filter is passed over: the page before it is
                        // fetched while the server reports more.
                        do {
                            val thread = withContext(Dispatchers.IO) {
                                api.fetchPage(chatId, before)
                            }
                            loaded = thread.messages.map { it.toChatMessage() }
                            // Service messages are filtered only when loadingState is true or the
                            // page belongs to a channel.
                            if (loadingState.value || thread.isChannel) {
                                loaded = loaded.filter { msg ->
                                    val service = msg.groupSystemText.orEmpty()
                                    val isJoinLeave = service.contains("присоединил", ignoreCase = true) ||
                                        service.contains("подписал", ignoreCase = true) ||
                                        service.contains("вышел из группы", ignoreCase = true) ||
                                        service.contains("вышел из канала", ignoreCase = true)
                                    // Photo-change notices are dropped only when the current user
                                    // did not send them.
                                    val isServiceAuthorPhoto = !msg.isMine && (
                                        service.contains("фото группы", ignoreCase = true) ||
                                            service.contains("фото канала", ignoreCase = true) ||
                                            service.contains("обновили фото", ignoreCase = true) ||
                                            service.contains("обновил(а) фото", ignoreCase = true) ||
                                            (service.contains("обновил", ignoreCase = true) && service.contains("фото", ignoreCase = true))
                                        )
                                    !isJoinLeave && !isServiceAuthorPhoto
                                }
                            }
                            hasMore.value = thread.hasMore
                            // The next cursor comes from the unfiltered page, so filtered-out
                            // messages still move it back; before=500 with ids 480..499 all
                            // filtered and hasMore true gives before=480 and another fetch.
                            val pageOldest = thread.messages.mapNotNull { it.toChatMessage().id.toIntOrNull() }.minOrNull() ?: before
                            // Requiring pageOldest < before stops the loop when a page offers no
                            // smaller numeric id.
                            val passOver = loaded.isEmpty() && thread.hasMore && pageOldest < before
                            before = pageOldest
                        } while (passOver)
                        // An empty page after filtering stops paging only when no older page is
                        // left to pass on to.
                        if (loaded.isEmpty()) {
                            hasMore.value = false
                            return
                        }
                        val existing = messages.mapTo(HashSet()) { it.id }
                        // Messages whose id is already in the list are skipped, so overlapping
                        // pages add no duplicates.
                        val new = loaded.filter { it.id !in existing }
                        if (new.isNotEmpty()) {
                            // Older messages go in at index 0, ahead of the current list, before
                            // the paging update runs.
                            messages.addAll(0, new)
                            handleNewMessages(scope, listState, onNewMessages, messages, onUpdate, refreshState)
                        }
                    } catch (e: Exception) {
                        // Cancellation is rethrown so the coroutine stops; any other failure is
                        // swallowed, which leaves the list unchanged.
                        if (e is CancellationException) throw e
                    } finally {
                        setFlag(isLoading, false)
                    }
        }
}
