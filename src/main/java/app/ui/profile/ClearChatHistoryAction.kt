/*
 * Sends a clear-history action for one chat through the API client.
 */
package app.ui.profile

import app.api.ApiClient

internal suspend fun ClearChatHistoryAction(repository: ApiClient, chatId: String) {
    repository.performChatAction(chatId, "clear_history")
}
