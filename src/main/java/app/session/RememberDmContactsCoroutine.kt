/*
 * Records the direct-message contacts of one chat preview for the cached user, then persists that
 * user's chat state on the main thread.
 */
package app.session

import app.chat.ChatPreview
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

suspend fun rememberDmContacts(viewModel: AppViewModel, preview: ChatPreview) {
    viewModel.rememberDmContacts(viewModel.cachedUserId, listOf(preview))
    withContext(Dispatchers.Main) { viewModel.persistChatState(viewModel.cachedUserId) }
}
