/*
 * Suspending action that asks the API client to perform the "clear_history" chat action for its
 * stored chat id.
 */
package app.ui.profile

import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the history of the given chat.
 */
internal class ClearHistoryAction(
    private val chatId: String,
    private val repository: ApiClient
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.performChatAction(chatId, "clear_history")
    }
}
