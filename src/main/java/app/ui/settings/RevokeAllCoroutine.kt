package app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun revokeAllCoroutine(
    chatRepository: app.chat.ChatRepository,
    context: android.content.Context?,
    store: app.api.ApiClient,
) {
    // Only the repository call runs, on the IO dispatcher.
    withContext(Dispatchers.IO) {
        run {
            chatRepository.byId()
        }
    }
}
