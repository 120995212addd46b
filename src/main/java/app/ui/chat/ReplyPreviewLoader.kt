/*
 * Preloads sticker images for the tab currently selected in a picker. It reads the tab from
 * sourceState, collects image urls from the matching pack or from the pinned list, and passes them
 * to ChatImagePreloader. The class is itself a suspend function of CoroutineScope, so it can be
 * launched directly. It ignores the scope argument and reads each state at the moment it runs.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.api.StickerPack
import app.chat.ChatImagePreloader
import app.chat.RecentSticker
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Only reads its states and cache; nothing here writes to them.
 */
class ReplyPreviewLoader(
    private val mediaCache: SnapshotStateMap<Int, StickerPack>,
    private val context: Context,
    private val sourceState: MutableState<PickerTab>,
    private val repliesState: MutableState<List<StickerPack>>,
    private val currentChannelState: MutableState<StickerPack?>,
    private val pinnedState: MutableState<List<RecentSticker>>,
) : suspend (CoroutineScope) -> Unit {
    /** The coroutine body that ChatLoadAction launches (its continuation is not kept). */
    constructor(mediaCache: SnapshotStateMap<Int, StickerPack>, context: Context, sourceState: MutableState<PickerTab>, repliesState: MutableState<List<StickerPack>>,
        currentChannelState: MutableState<StickerPack?>, pinnedState: MutableState<List<RecentSticker>>, completion: Continuation<*>?) :
        this(mediaCache, context, sourceState, repliesState, currentChannelState, pinnedState)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val source = sourceState.value
        val urls: List<String> = when (source) {
            is MinePackId -> {
                // Packs are looked up by id in repliesState. For example, a pack with a cover and
                // three stickers yields four urls, cover first. If no pack matches, the result is
                // an empty list.
                val pack = repliesState.value.find { p -> p.id == source.packId }
                // Cover first, then every sticker image of the pack
                listOfNotNull(pack?.coverUrl) + (pack?.stickers?.map { it.imageUrl } ?: emptyList())
            }
            is SuggestedPackId -> {
                // A set current pack wins over the cache entry for packId, even when its id
                // differs from the tab's packId.
                val pack = currentChannelState.value ?: mediaCache[source.packId]
                listOfNotNull(pack?.coverUrl) + (pack?.stickers?.map { it.imageUrl } ?: emptyList())
            }
            // The recent tab (RecentTab; PickerTab, a Java class, is not sealed) preloads pinned stickers only, with no cover image.
            else -> {
                // Pinned stickers are used in their stored order.
                val pinned = pinnedState.value
                pinned.map { it.imageUrl }
            }
        }
        // Runs even when urls is empty, for example when no pack matched.
        ChatImagePreloader.preloadImages(context, urls, true)
    }
}
