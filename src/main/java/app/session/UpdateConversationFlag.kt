/*
 * Toggles a conversation's archive state on the IO dispatcher, then updates and re-sorts it in the
 * UI state and persists the list. On any exception it restores the given list, persists it and
 * forces a refresh.
 */
package app.session

import app.chat.ChatPreview
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

suspend fun AppViewModel.updateConversationFlag(conversationKey: String, conversations: List<ChatPreview>) {
    try {
        val archived = withContext(Dispatchers.IO) { toggleArchive(conversationKey) }
        _uiState.update { current ->
            current.copy(conversations = sortConversations(current.conversations.map { preview ->
                val key = preview.id.trim().replace(':', '_')
                // Preview ids match after trimming and turning colons into underscores, so id
                // 'a:1' matches key 'a_1'.
                if (key == conversationKey) {
                    // Archiving also unpins the conversation, while unarchiving leaves the pin as
                    // it was.
                    preview.copy(
                        isPinned = if (archived) false else preview.isPinned,
                        isArchived = archived
                    )
                } else {
                    preview
                }
            }))
        }
        persistConversationsSnapshot()
    } catch (_: Exception) {
        _uiState.update { it.copy(conversations = conversations) }
        persistConversationsSnapshot()
        refreshConversations(true)
    }
}
