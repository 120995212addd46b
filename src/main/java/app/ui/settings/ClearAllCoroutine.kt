package app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun clearAllCoroutine(
    context: android.content.Context?,
    sessionStore: app.api.ApiClient,
) {
    // The call runs on IO and its result is discarded.
    withContext(Dispatchers.IO) {
        run {
            sessionStore.byId()
        }
    }
}
