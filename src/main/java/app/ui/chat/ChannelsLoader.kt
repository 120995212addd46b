/*
 * Loads the scheduled channel messages and the sticker store for one chat, then writes the results
 * into shared Compose states. With that data it resolves the selected tab, caches the tab results
 * and starts a separate reply-preview load in the given scope. The silent flag turns off the
 * loading indicator and error reporting, so a background refresh does not disturb the visible
 * screen.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.api.ApiClient
import app.api.StickerPack
import app.chat.ChatMessage
import app.chat.ProfileCache
import app.chat.RecentStickerStore
import app.chat.StickerCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChannelsLoader(
    private val chatId: Int,
    private val limit: Int,
    private val scope: CoroutineScope,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val channels: MutableState<List<ChatMessage>?>,
    private val allItems: MutableState<List<StickerPack>?>,
    private val unreadItems: MutableState<List<StickerPack>?>,
    private val selectedItems: MutableState<List<StickerPack>?>,
    private val screenState: MutableState<PickerTab>,
    private val sheetState: MutableState<Boolean>,
    private val cache: SnapshotStateMap<Int, Any?>,
    private val recentStickers: RecentStickerStore,
    private val stickerCache: StickerCache,
    private val api: ApiClient,
    private val silent: Boolean,
) {
    suspend fun load() {
        // In silent mode neither the loading flag nor the error is touched.
        if (!silent) {
            isLoading.value = true
            error.value = null
        }
        try {
            // The two requests run one after the other on the IO dispatcher. If either throws,
            // none of the states below are written, because every assignment comes after both
            // calls.
            val channelsResult = withContext(Dispatchers.IO) {
                api.getScheduledChannels(chatId, limit)
            }
            val stickersResult = withContext(Dispatchers.IO) {
                api.getStickerStore()
            }
            channels.value = channelsResult
            allItems.value = stickersResult
            // Only packs not yet installed count as unread, and at most 12 are kept. For example,
            // 20 uninstalled packs give 12.
            val unread = stickersResult.filter { !it.installed }
            unreadItems.value = unread.take(12)
            val recentStickerSet = recentStickers.loadStickers()
            selectedItems.value = recentStickerSet
            // The current tab is read before it is overwritten, so resolveSelection can compare it
            // with the fresh data.
            val mutableSelectedState = screenState.value
            screenState.value = resolveSelection(
                selectedItem = mutableSelectedState,
                stickerSets = recentStickerSet,
                comments = channelsResult,
                unreadItems = unreadItems.value,
            )
            // This runs after screenState has been updated, so caching uses the newly resolved
            // tab.
            cacheTabResults(
                selectedItem = screenState,
                limit = limit,
                cache = cache,
                stickerCache = stickerCache,
                channels = channels,
                allItems = allItems,
                chatId = chatId,
            )
            // The preview load is launched, not awaited, so load() returns without waiting for it.
            // Its failures are not caught by this try block.
            scope.launch {
                ReplyPreviewLoader(
                    cache = cache,
                    context = context,
                    selectedItem = screenState,
                    channels = channels,
                    sheetState = sheetState,
                    selectedTabState = selectedItems,
                ).load()
            }
        } catch (exception: Exception) {
            // Network errors, and any error in silent mode, leave the error state unchanged. Other
            // errors show the exception message, or a fixed text when the message is null.
            if (!silent && !ProfileCache.isNetworkError(exception)) {
                error.value = exception.message ?: "Ошибка загрузки"
            }
        } finally {
            // The flag is cleared on success and on failure, but only in the mode where it was
            // set.
            if (!silent) isLoading.value = false
        }
    }
}
