/*
 * Asks the server, through the view model's API, to run the "clear_history" action on one chat.
 */
package app.session

import me.twin.app.AppViewModel

internal class ClearChatHistoryJob(
    private val model: AppViewModel,
    private val chatId: String,
) {
    suspend fun run() {
        model.api.performChatAction(chatId, "clear_history")
    }
}
