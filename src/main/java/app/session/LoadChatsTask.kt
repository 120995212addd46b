/*
 * Loads the conversation list into the shared UI state. When offline with conversations already
 * shown, it only clears the loading flag and error. Otherwise it builds the list on the IO
 * dispatcher and publishes it to the UI state. It then saves the list, writes it to the repository
 * cache, refreshes friend comment rows and prefetches avatars. On a non-forced load it also starts
 * a background pass that warms message history for the first chats.
 */
package app.session

import androidx.lifecycle.viewModelScope
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

class LoadChatsTask(
    private val viewModel: AppViewModel,
    private val forceRefresh: Boolean,
    private val query: String,
    private val limit: Int,
) {
    suspend fun run() {
        // Offline with a list already on screen, the current conversations are kept rather than
        // replaced by a failing load.
        if (!viewModel.networkMonitor.isOnline && viewModel._uiState.value.conversations.isNotEmpty()) {
            viewModel._uiState.update {
                it.copy(
                    isLoadingChats = false,
                    chatsError = null
                )
            }
            return
        }
        // A forced refresh leaves isLoadingChats untouched, but both the success and failure paths
        // still reset it to false.
        if (!forceRefresh) viewModel._uiState.update { it.copy(isLoadingChats = true, chatsError = null) }
        try {
            // The current list is read before switching dispatchers and passed to the builder as
            // existing data.
            val conversations = viewModel._uiState.value.conversations
            val chats = withContext(Dispatchers.IO) {
                buildPeopleItemsForQuery(
                    query = query,
                    existingConversations = conversations,
                    maxResults = limit
                )
            }
            // Aliases, deleted IDs and saved contacts are copied from the view model as they stand
            // right now.
            viewModel._uiState.update {
                it.copy(
                    isLoadingChats = false,
                    chatsError = null,
                    conversations = chats,
                    aliases = viewModel.contactAliases,
                    deletedIds = viewModel.deletedContactIds,
                    savedContacts = viewModel.savedContacts
                )
            }
            // Runs after the UI update, so if saving or caching throws, the new list is already
            // visible and the catch block shows no error.
            SessionStore.save(chats)

            withContext(Dispatchers.IO) {
                viewModel.chatRepository.putChatsInCache(limit, chats)
            }

            // Runs in the view model scope so run() does not wait for it, and its failures bypass
            // this catch.
            viewModel.viewModelScope.launch {
                refreshFriendsCommentRows()
            }

            withContext(Dispatchers.IO) {
                prefetchAvatars(viewModel.getApplication(), chats)
            }

            // ── Прогрев топ-чатов в фоне ──
            // Загружаем историю для первых N чатов
            if (!forceRefresh) {
                // Cancelling the previous job keeps only one warm-up pass running at a time.
                viewModel.warmTopJob?.cancel()
                viewModel.warmTopJob = viewModel.viewModelScope.launch {
                    // The pass is capped at six chats: 4 chats give topN = 4, and 10 chats give 6.
                    val topN = minOf(6, chats.size)
                    for (i in 0 until topN) {
                        val chat = chats[i]
                        // Chats whose messages are already in memory are skipped.
                        if (viewModel.chatViewModel.getMessages(chat.chatId).isEmpty()) {
                            // Each chat's failure is swallowed so the loop moves on to the next
                            // chat.
                            try {
                                val data = viewModel.chatRepository.getChat(chat.chatId, forceRefresh = false)
                                if (data.messages.isNotEmpty()) {
                                    viewModel.chatViewModel.setInitialMessages(chat.chatId, data.messages)
                                }
                            } catch (_: Exception) {}
                        }
                        // The pause also follows skipped chats, so six chats always add 5 × 150 =
                        // 750 ms.
                        if (i < topN - 1) delay(150) // небольшая пауза между загрузками
                    }
                }
            }
        } catch (error: Exception) {
            viewModel._uiState.update {
                it.copy(
                    isLoadingChats = false,
                    chatsError = if (it.conversations.isEmpty() && !ProfileCache.isNetworkError(error)) {
                        ProfileCache.getSafeErrorMessage(
                            error,
                            viewModel.networkMonitor.isOnline
                        ) ?: "Не удалось загрузить чаты"
                    } else {
                        null
                    }
                )
            }
        }
    }
}
