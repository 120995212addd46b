/*
 * Loads the archive list only when the limit is positive and the archive tab is selected. It
 * fetches completed matches off the main thread and publishes them into shared Compose state.
 */
package app.ui.profile

import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ArchiveListLoader(
    private val limit: Int,
    private val tabState: androidx.compose.runtime.MutableState<ProfileTab?>,
    private val loadedState: androidx.compose.runtime.MutableState<Boolean>,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val listState: androidx.compose.runtime.MutableState<List<PendingRegistrationRecord>?>,
    private val repository: ApiClient
) {
    suspend operator fun invoke() {
        if (limit <= 0) return
        if (tabState.value != ProfileTab.Archive) return
        // The spinner shows only before the first successful load; for example, loaded=true gives
        // loading=false, so a refresh keeps the old list on screen.
        loadingState.value = !loadedState.value
        val list = withContext(Dispatchers.IO) {
            ChatLinkResolver.loadCompletedMatches(repository)
        }
        listState.value = list
        loadingState.value = false
        loadedState.value = true
    }
}
