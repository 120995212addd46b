/*
 * Loads one sticker pack into currentSticker and fetches it again from stickerSource on the IO
 * dispatcher. A cached pack with stickers is shown at once and clears the loading and error state.
 * In that case the fetch that follows only refreshes the pack, and its failure is ignored. Without
 * such a pack, isLoading stays true until the fetch ends, and the finally block resets it. Each
 * successful fetch is written into the chat's PackSnapshot and pushed to StickerStore.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.StickerPack
import app.chat.PackSnapshot
import app.chat.ProfileCache
import app.chat.StickerCache
import app.chat.StickerStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a sticker pack by ID — from cache first, then from API.
 */
internal class StickerSetLoader(
    private val cache: StickerCache,
    private val chatId: Int,
    private val stickerId: Int,
    private val currentSticker: MutableState<StickerPack?>,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val stickerSource: ApiClient,
) {
    suspend fun load() {
        val cached = findCachedSticker()
        if (cached != null && cached.stickers.isNotEmpty()) {
            currentSticker.value = cached
            isLoading.value = false
            errorMessage.value = null
            // Refresh in background
            try {
                val fresh = withContext(Dispatchers.IO) {
                    stickerSource.stickers(stickerId)
                }
                saveLoaded(fresh)
            } catch (_: Exception) {
                // Keep cached data
            }
            return
        }

        isLoading.value = true
        errorMessage.value = null
        try {
            val pack = withContext(Dispatchers.IO) {
                stickerSource.stickers(stickerId)
            }
            saveFetched(pack)
        } catch (e: Exception) {
            handleLoadError(e)
        } finally {
            isLoading.value = false
        }
    }

    private fun findCachedSticker(): StickerPack? {
        // Non-positive ids skip all lookups, so load() always fetches. The search checks
        // StickerStore.myPacks, then StickerStore.suggestedPacks, and then the persisted
        // snapshot's my, catalog and suggested packs.
        if (chatId <= 0 || stickerId <= 0) return null
        return StickerStore.myPacks.firstOrNull { it.id == stickerId }?.takeIf { it.stickers.isNotEmpty() }
            ?: StickerStore.suggestedPacks[stickerId]?.takeIf { it.stickers.isNotEmpty() }
            ?: cache.load(chatId)?.let { snapshot ->
                snapshot.myPacks.firstOrNull { it.id == stickerId }
                    ?: snapshot.catalogPacks.firstOrNull { it.id == stickerId }
                    ?: snapshot.suggestedPacks[stickerId]
            }
    }

    /**
     * Unlike saveFetched, this also replaces a matching pack in myPacks, so an owned pack picks up
     * the refreshed content.
     */
    private fun saveLoaded(pack: StickerPack) {
        currentSticker.value = pack
        if (chatId <= 0) return
        val current = cache.load(chatId) ?: PackSnapshot()
        val suggested = current.suggestedPacks.toMutableMap().apply { put(stickerId, pack) }
        val myPacks = current.myPacks.map { if (it.id == stickerId) pack else it }
        cache.save(
            chatId,
            current.copy(myPacks = myPacks, suggestedPacks = suggested, updatedAt = System.currentTimeMillis()),
        )
        // StickerStore receives the snapshot read back after saving; if that read returns null, it
        // gets the in-memory copy, which lacks the new updatedAt.
        StickerStore.apply(chatId, cache.load(chatId) ?: current.copy(myPacks = myPacks, suggestedPacks = suggested))
    }

    private fun saveFetched(pack: StickerPack) {
        currentSticker.value = pack
        if (chatId <= 0) return
        val current = cache.load(chatId) ?: PackSnapshot()
        val suggested = current.suggestedPacks.toMutableMap().apply { put(stickerId, pack) }
        cache.save(
            chatId,
            current.copy(suggestedPacks = suggested, updatedAt = System.currentTimeMillis()),
        )
        StickerStore.apply(chatId, cache.load(chatId) ?: current.copy(suggestedPacks = suggested))
    }

    private fun handleLoadError(e: Exception) {
        // Network failures set no message; other failures show the exception message, or the
        // fallback text when that message is null.
        if (!ProfileCache.isNetworkError(e)) {
            errorMessage.value = e.message ?: "Не удалось открыть набор"
        }
    }
}
