/*
 * Suspending loader driven by the selected profile tab. It marks loading, fetches the list for
 * that tab on the IO dispatcher and writes it into the matching state. Tabs 0 to 2 act as caches
 * that are fetched only while their list is empty, while tab 3 reruns the search on every call and
 * replaces its results.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the list of the selected tab; the first three tabs are fetched only while empty.
 */
internal class LoadListsAction(
    private val loadingState: MutableState<Boolean>,
    private val tabState: MutableState<ProfileTab>,
    private val listState: MutableState<List<Any?>>,
    private val repository: ApiClient,
    private val chatId: String,
    private val stateOne: MutableState<List<Any?>>,
    private val stateTwo: MutableState<List<Any?>>,
    private val mode: Int,
    private val token: String,
    private val userId: String,
    private val resultState: MutableState<List<Any?>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = true
        try {
            when (tabState.value.ordinal) {
                // Example: returning to tab 0 when listState already holds items skips the fetch,
                // so loading just flips true and then false.
                0 -> if (listState.value.isEmpty()) listState.value = withContext(Dispatchers.IO, FolderAction2(chatId, repository)) as List<Any?>
                1 -> if (stateOne.value.isEmpty()) stateOne.value = withContext(Dispatchers.IO, FavoritesContent(chatId, repository)) as List<Any?>
                2 -> if (stateTwo.value.isEmpty()) stateTwo.value = withContext(Dispatchers.IO, RowActionHandler(chatId, repository)) as List<Any?>
                3 -> resultState.value = withContext(Dispatchers.IO, WordSearch(mode, token, userId, repository)) as List<Any?>
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: Exception) {
            // Load errors are ignored; the lists keep their current contents.
        } finally {
            // Reset in finally so loading ends after a fetch, a skipped fetch or an ignored error
            // alike.
            loadingState.value = false
        }
    }
}
