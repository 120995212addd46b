/*
 * Refreshes the sticker-pack state tied to one message through a single suspend call, refresh. It
 * fetches packs off the main thread and stores them. It then updates the shared Compose lists,
 * caches tab results, picks a selection and starts a further cache refresh with the same shared
 * states. A loading flag brackets the whole sequence.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.api.ApiClient
import app.api.StickerPack
import app.chat.RecentStickerStore
import app.chat.StickerCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommentsRefreshCoroutine(

    private val messageId: Int,
    private val loadingState: MutableState<Boolean>,
    private val api: ApiClient,
    private val state: StickerPack,
    private val comment: MutableState<List<StickerPack>>,
    private val list: MutableState<List<StickerPack>>,
    private val listState: MutableState<List<StickerPack>>,
    private val pageSize: Int,
    private val cache: SnapshotStateMap<*, *>,
    private val repository: StickerCache,
    private val selectedState: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val settingsRepository: RecentStickerStore,
    private val stateC0: MutableState<Any?>,
    private val stateD0: MutableState<Any?>,
    private val stateE0: MutableState<Any?>,
    private val context: Context,
    private val stateG0: MutableState<Any?>
) {
    suspend fun refresh() {
        loadingState.value = true
        try {
            // Runs the fetch on the IO dispatcher, so refresh can be called from a main-thread
            // coroutine without blocking it.
            val fetchedComments = withContext(Dispatchers.IO) { FetchCommentsTask(api, state).fetch() }
            comment.value = fetchedComments
            list.value = list.value.map { pack ->
                if (pack.id == state.id) pack.asUninstalled() else pack
            }
            // Keeps the first 12 uninstalled packs in list order, reading the list that was just
            // updated. With 20 uninstalled packs, the first 12 are kept. With none, the result is
            // empty.
            listState.value = list.value.filterNot { it.installed }.take(12)

            cacheTabResults(pageSize, cache, repository, selectedState, comment, list, messageId)

            val firstInstalled = fetchedComments.firstOrNull()
            // An empty fetch result falls back to Recent. Otherwise the first fetched pack's id is
            // selected.
            selectedState.value = if (firstInstalled != null) MinePackId(firstInstalled.id) else Recent

            launchCacheRefresh(
                scope,
                settingsRepository,
                messageId,
                stateC0,
                stateD0,
                api,
                comment,
                list,
                listState,
                stateE0,
                selectedState,
                pageSize,
                cache,
                repository,
                context,
                stateG0,
                true
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine stops. Other exceptions are
            // dropped, and any state already written before the failure stays as it is.
            throw e
        } catch (_: Exception) {
            // ignore
        } finally {
            // Runs on success, on a dropped error and on cancellation, so the loading flag is
            // always cleared.
            loadingState.value = false
        }
    }
}
