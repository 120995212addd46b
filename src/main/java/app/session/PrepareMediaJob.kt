/*
 * Publishes chat shortcuts for the pending messages using the application context.
 */
package app.session

import android.app.Application
import app.api.TwintyMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel
import shortcut.ChatShortcutPublisher

class PrepareMediaJob(
    private val viewModel: AppViewModel,
    private val pending: List<TwintyMessage>,
) {
    suspend fun run() {
        val context = viewModel.getApplication<Application>()
        // Building and invoking the publisher both run on Dispatchers.IO, and run suspends until
        // they finish.
        withContext(Dispatchers.IO) {
            val publisher = ChatShortcutPublisher(context, pending)
            publisher()
        }
    }
}
