/*
 * Publishes chat shortcuts for a given list of previews. preload takes the Application from the
 * view model and hands it, with the list, to ChatShortcutPublisher on Dispatchers.IO, suspending
 * the caller until publishing returns.
 */
package app.session

import android.app.Application
import app.chat.ChatPreview
import me.twin.app.AppViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shortcut.ChatShortcutPublisher

/**
 * Передаёт список диалогов вместе с [Application] в [ChatShortcutPublisher]
 * на `Dispatchers.IO`.
 */
class PreloadDmContacts(
    private val viewModel: AppViewModel,
    private val contacts: List<ChatPreview>,
) {
    suspend fun preload() {
        val application = viewModel.getApplication<Application>()
        withContext(Dispatchers.IO) {
            ChatShortcutPublisher.publish(application, contacts)
        }
    }
}
