/*
 * Loads GIF results into Compose state, either as a full refresh or as a load-more page. A blank
 * query with a non-trending sort shows the user's library: recent or favourite items, with its
 * favourite URLs. Otherwise it runs a trending or search request and stores the returned token in
 * queryState, which the next load-more sends as searchText. Refresh replaces the results, while
 * load-more appends only items whose URL is not yet shown. Both flags are cleared in finally,
 * including after the early library return.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GifItem
import app.chat.ProfileCache
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GifSearchLoader(
    private val isRefresh: Boolean,
    private val query: String,
    private val sortOrder: SortOrder,
    private val loadingFlag: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val loadingMoreFlag: MutableState<Boolean>,
    private val queryState: MutableState<String>,
    private val repository: ApiClient,
    private val itemsState: MutableState<Set<String>>,
    private val resultsState: MutableState<List<GifItem>>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    // StateUpdateTask launches it as a coroutine body.
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        if (isRefresh) {
            loadingFlag.value = true
            errorMessage.value = null
        } else {
            // Load-more is skipped while one is running or once queryState is blank; the library
            // branch stores blank, and a request can return blank, which ends paging.
            if (loadingMoreFlag.value || queryState.value.isBlank()) return
            loadingMoreFlag.value = true
        }
        try {
            if (query.isBlank() && sortOrder != SortOrder.Trending) {
                val lib = withContext(Dispatchers.IO) { RefreshJob(repository).invoke() }
                itemsState.value = lib.favoriteUrls
                resultsState.value = if (sortOrder == SortOrder.Recent) lib.recent else lib.favorites
                queryState.value = ""
                return
            }
            val kind = if (query.isBlank()) "trending" else "search"
            // Example: a load-more with queryState "abc" sends "abc", and if the response's second
            // value is "" the next load-more stops at the blank check.
            val searchText = if (isRefresh) "" else queryState.value
            val result = withContext(Dispatchers.IO) {
                RequestCoroutine(repository, kind, query, searchText).invoke()
            }
            val found = result.first
            val lastQuery = result.second
            if (isRefresh) {
                // A failed reload of the library must not abort showing the search results.
                runCatching {
                    val lib = withContext(Dispatchers.IO) { ReloadJob(repository).invoke() }
                    itemsState.value = lib.favoriteUrls
                }
                resultsState.value = found
            } else {
                val value = resultsState.value
                val added = ArrayList<GifItem>()
                for (item in found) {
                    // The check is made against the current results, so an item already shown is
                    // dropped and its position in the list stays unchanged.
                    if (resultsState.value.any { it.url == item.url }) continue
                    added.add(item)
                }
                resultsState.value = value + added
            }
            queryState.value = lastQuery
        } catch (e: Exception) {
            // Load-more failures and network errors are ignored here; only a non-network refresh
            // failure shows a message and clears the results.
            if (isRefresh && !ProfileCache.isNetworkError(e)) {
                errorMessage.value = e.message ?: "Не удалось загрузить GIF"
                resultsState.value = emptyList()
            }
        } finally {
            loadingFlag.value = false
            loadingMoreFlag.value = false
        }
    }
}
