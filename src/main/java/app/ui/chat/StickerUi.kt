package app.ui.chat

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.LocalContext
import app.api.ApiClient
import app.api.Sticker
import app.api.StickerPack
import app.chat.PackSnapshot
import app.chat.ProfileCache
import app.chat.RecentSticker
import app.chat.RecentStickerStore
import app.chat.StickerCache
import app.chat.StickerStore
import app.ui.theme.LocalThemeColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The sticker sheet's tab of the recent stickers. */
object RecentTab : PickerTab()

/** The sticker sheet's tab kept as its [type] ("mine", "suggested" or "recent") and [packId] (toTabPair's pair). */
fun selectionFrom(packId: Int, type: String): PickerTab = when (type) {
    "mine" -> MinePackId(packId)
    "suggested" -> SuggestedPackId(packId)
    else -> RecentTab
}

fun toTabPair(tab: PickerTab): Pair<String, Int> = when (tab) {
    is MinePackId -> "mine" to tab.packId
    is SuggestedPackId -> "suggested" to tab.packId
    else -> "recent" to 0
}

/** The sticker catalog (every pack on offer). */
fun loadMessages(api: ApiClient): List<StickerPack> = api.getStickerCatalog()

/** Keeps the packs shown ([mine], [catalog], the [suggested] ones) and the [tab] for [userId]: in its StickerCache and in StickerStore. */
fun cacheTabResults(userId: Int, suggested: SnapshotStateMap<Int, StickerPack>, cache: StickerCache, tab: MutableState<PickerTab>,
    mine: MutableState<List<StickerPack>>, catalog: MutableState<out List<*>>, pageSize: Int) {
    val (type, packId) = toTabPair(tab.value)
    val snapshot = PackSnapshot(mine.value, catalog.value.filterIsInstance<StickerPack>(), suggested.toMap(), type, packId)
    cache.save(userId, snapshot)
    StickerStore.apply(userId, snapshot)
}

/**
 * Loads the user's packs and the catalog from the server into the sticker sheet's states and keeps them (cacheTabResults).
 * [silent] when stored packs are shown already: no busy state, and a failure leaves them without a message.
 */
fun launchCacheRefresh(scope: CoroutineScope, recentStore: RecentStickerStore, pageSize: Int, busy: MutableState<Boolean>, error: MutableState<String?>,
    api: ApiClient, mine: MutableState<List<StickerPack>>, catalog: MutableState<List<*>>, uninstalled: MutableState<List<StickerPack>>,
    recent: MutableState<List<RecentSticker>>, tab: MutableState<PickerTab>, userId: Int, suggested: SnapshotStateMap<Int, StickerPack>,
    cache: StickerCache, context: Context, selected: MutableState<StickerPack?>, silent: Boolean) = scope.launch {
    if (!silent) busy.value = true
    try {
        val (packs, all) = withContext(Dispatchers.IO) { api.loadStickerPacks().filterIsInstance<StickerPack>() to loadMessages(api) }
        mine.value = packs
        catalog.value = all
        uninstalled.value = all.filterNot { it.installed }.take(pageSize)
        recent.value = recentStore.loadStickers()
        error.value = null
        cacheTabResults(userId, suggested, cache, tab, mine, catalog, pageSize)
        launch { ReplyPreviewLoader(suggested, context, tab, mine, selected, recent).load() }
    } catch (e: Exception) {
        if (!silent && !ProfileCache.isNetworkError(e)) error.value = e.message ?: "Не удалось загрузить стикеры"
    } finally {
        busy.value = false
    }
}

/** launchCacheRefresh as ChatListLoader calls it. */
object ChatLoaders {
    @JvmStatic
    fun reload(scope: CoroutineScope, recentStore: RecentStickerStore, pageSize: Int, busy: MutableState<Boolean>, error: MutableState<String?>,
        api: ApiClient, mine: MutableState<List<StickerPack>>, catalog: MutableState<List<*>>, uninstalled: MutableState<List<StickerPack>>,
        recent: MutableState<List<RecentSticker>>, tab: MutableState<PickerTab>, userId: Int, suggested: SnapshotStateMap<Int, StickerPack>,
        cache: StickerCache, context: Context, selected: MutableState<StickerPack?>, silent: Boolean) =
        launchCacheRefresh(scope, recentStore, pageSize, busy, error, api, mine, catalog, uninstalled, recent, tab, userId, suggested, cache, context, selected, silent)
}

/**
 * One sticker pack in a sheet (StickerPackSheetContent): loads pack [packId] through StickerSetLoader (the user's stored
 * pack at once, then the server's), shows its stickers
 * and adds or removes it; [onChanged] runs after a toggle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StickerPackSheet(api: ApiClient, packId: Int, onDismiss: () -> Unit, onStickerClick: (Sticker) -> Unit, onChanged: () -> Unit, showBackButton: Boolean = false, onBackClick: () -> Unit = {}) {
    val scope = rememberCoroutineScope()
    val isLoading = remember(packId) { mutableStateOf(true) }
    val errorMessage = remember(packId) { mutableStateOf<String?>(null) }
    val pack = remember(packId) { mutableStateOf<StickerPack?>(null) }
    val isSending = remember(packId) { mutableStateOf(false) }
    val context = LocalContext.current
    LaunchedEffect(packId) { StickerSetLoader(StickerCache(context), api.getUserId(), packId, pack, isLoading, errorMessage, api).load() }
    val theme = LocalThemeColors.current
    ModalBottomSheet(onDismissRequest = onDismiss) {
        StickerPackSheetContent(theme, scope, api, onChanged, showBackButton, onBackClick, onStickerClick, isLoading, errorMessage, pack, isSending)(this)
    }
}
