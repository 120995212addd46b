/*
 * Runs a chat operation on the IO dispatcher and, if it throws, rolls the conversation list back
 * to the copy passed in, persists that list and requests a refresh.
 */
package app.session

import app.chat.ChatPreview
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import me.twin.app.AppViewModel

internal class ConversationsSnapshotSaver(
    private val viewModel: AppViewModel,
    private val loader: Function1<Any?, Unit>,
    private val chatId: String,
    private val conversations: List<ChatPreview>,
) {
    suspend fun save() {
        try {
            // ChatErrorContent, built from the loader and chat id, is the block run on IO; normal
            // completion returns without touching state.
            withContext(kotlinx.coroutines.Dispatchers.IO, ChatErrorContent(this.loader, this.chatId))
            return
        } catch (ex: Exception) {
            // On failure, put the given conversation list back and refresh
            viewModel._uiState.update {
                it.copy(conversations = conversations)
            }
            viewModel.persistConversationsSnapshot()
            viewModel.refreshConversations(keepCurrentOnFailure = true)
        }
    }
}
