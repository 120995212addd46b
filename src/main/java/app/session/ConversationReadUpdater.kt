/*
 * Marks one conversation's last message as read or unread with a background request, then writes
 * the result into the shared UI state and persists the list. If anything fails, the list is rolled
 * back to the snapshot passed in and a server reload is started.
 */
package app.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

/**
 * conversations is the list taken before the change, used only as the rollback value on failure.
 */
internal class ConversationReadUpdater(
    private val model: AppViewModel,
    private val conversationKey: String,
    private val conversations: List<ChatPreview>,
) {
    suspend fun run() {
        val state = model._uiState
        try {
            // The request runs on the IO dispatcher; its result becomes the new lastIsRead flag.
            val read = withContext(Dispatchers.IO) {
                ConversationReadRequest(model, conversationKey).run()
            }
            state.update { current ->
                current.copy(
                    conversations = model.sortConversations(
                        current.conversations.map { preview ->
                            val key = preview.chatId.trim().replace(':', '_')
                            if (key == conversationKey) preview.copy(lastIsRead = read) else preview
                        },
                    ),
                )
            }
            model.persistConversationsSnapshot()
        } catch (_: Exception) {
            // Restore the previous list and reload from the server
            state.update { it.copy(conversations = conversations) }
            model.persistConversationsSnapshot()
            model.refreshConversations(true)
        }
    }
}
