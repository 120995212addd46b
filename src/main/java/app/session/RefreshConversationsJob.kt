/*
 * Waits 400 ms, then asks the view model to reload the conversation list with its loading state
 * shown.
 */
package app.session

import kotlinx.coroutines.delay
import me.twin.app.AppViewModel

internal class RefreshConversationsJob(private val model: AppViewModel) {
    suspend fun run() {
        delay(400)
        model.refreshConversations(showLoading = true)
    }
}
