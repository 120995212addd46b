/*
 * Prepares the sticker picker for the current tab state. It records the tab type and refresh key
 * in StickerStore. If the chat id is positive and either list has items, it caches the current
 * results, and it always launches TabContentLoader separately. For a ReplyIdState it resolves the
 * selected pack from pageCache first, then from items, and only then from the server. Along the
 * way it updates loadingState, selectedState and errorState.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.api.ApiClient
import app.api.StickerPack
import app.chat.StickerCache
import app.chat.StickerStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun TabMessagesLoader(
    chatId: Int,
    pageSize: Int,
    pageCache: SnapshotStateMap<Int, StickerPack>,
    tabState: MutableState<ReplyState>,
    items: MutableState<List<StickerPack>>,
    pinnedItems: MutableState<List<StickerPack>>,
    repository: StickerCache,
    scope: CoroutineScope,
    context: Context,
    selectedState: MutableState<StickerPack?>,
    errorState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    api: ApiClient
) {
    val pair = toTabPair(tabState.value)
    StickerStore.tabType = pair.first
    StickerStore.lastRefreshKey = pair.second
    if (chatId > 0 && (items.value.isNotEmpty() || pinnedItems.value.isNotEmpty())) {
        cacheTabResults(chatId, pageCache, repository, tabState, items, pinnedItems, pageSize)
    }
    // The loader is launched rather than awaited, so the selection lookup below runs concurrently
    // with it.
    scope.launch { TabContentLoader(pageCache, context, tabState, items, selectedState, errorState) }
    // Any tab state other than ReplyIdState stops here and leaves the selection untouched.
    val replyIdState = tabState.value as? ReplyIdState ?: return
    val intValue = replyIdState.id
    val stickerPack = pageCache[intValue]
    if (stickerPack != null) {
        selectedState.value = stickerPack
        loadingState.value = false
        return
    }
    val stickerPack2 = items.value.firstOrNull { it.id == intValue }
    if (stickerPack2 != null) {
        selectedState.value = stickerPack2
        loadingState.value = false
        // A pack found in items is copied into pageCache, so the next lookup for this id hits the
        // cache.
        pageCache[intValue] = stickerPack2
        return
    }
    // Not cached locally: fetch it from the server
    loadingState.value = true
    selectedState.value = null
    try {
        val loaded = withContext(Dispatchers.IO) { LoadStickerPack(api, intValue) }
        selectedState.value = loaded
        pageCache[intValue] = loaded
        // After a successful fetch the tab results are cached again, now including the new pack.
        cacheTabResults(chatId, pageCache, repository, tabState, items, pinnedItems, pageSize)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of showing an error.
        throw e
    } catch (e: Exception) {
        selectedState.value = null
        errorState.value = e.message ?: "Не удалось загрузить стикеры"
    } finally {
        loadingState.value = false
    }
}
