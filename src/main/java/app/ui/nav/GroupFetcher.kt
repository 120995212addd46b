/*
 * Runs ProfileLoadCoroutine for the client and chat id on Dispatchers.IO, with runCatching
 * discarding any exception so the caller carries on.
 */
package app.ui.nav

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupFetcher(
    private val store: app.api.ApiClient,
    private val chatId: Int
) {
    suspend fun invoke() {
        // Failures are ignored
        runCatching {
            withContext(Dispatchers.IO, app.ui.nav.ProfileLoadCoroutine(store, chatId, null) as suspend CoroutineScope.() -> Any?)
        }
    }
}
