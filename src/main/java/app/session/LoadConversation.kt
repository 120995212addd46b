/*
 * Runs the callback for a conversation id on the IO dispatcher and discards any exception it
 * throws.
 */
package app.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

suspend fun AppViewModel.loadConversation(conversationId: String) {
    runCatching {
        withContext(Dispatchers.IO) {
            callback(conversationId)
        }
    }
}
