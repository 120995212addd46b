/*
 * Holds the in-memory sticker state for one user at a time. apply fills it from a PackSnapshot,
 * refreshFromCache fills it from disk, and reset clears it. Each field is volatile on its own, so
 * apply's writes become visible one by one rather than as a unit.
 */
package app.chat

import app.api.StickerPack

object StickerStore {
    @JvmField @Volatile var currentUserId: Int = 0
    @JvmField @Volatile var myPacks: List<StickerPack> = emptyList()
    @JvmField @Volatile var catalogPacks: List<StickerPack> = emptyList()
    @JvmField @Volatile var suggestedPacks: Map<Int, StickerPack> = emptyMap()
    @JvmField @Volatile var tabType: String = "recent"
    /** The pack id of the sticker sheet's tab (with [tabType]). */
    @JvmField @Volatile var lastRefreshKey: Int = 0

    /**
     * Up to the first 12 catalog packs that are not installed, in catalog order.
     */
    @JvmStatic val uninstalledCatalogPacks: List<StickerPack>
        get() = catalogPacks.filterNot { it.installed }.take(12)

    fun apply(userId: Int, state: PackSnapshot) {
        if (userId <= 0) return
        currentUserId = userId
        myPacks = state.myPacks
        catalogPacks = state.catalogPacks
        suggestedPacks = state.suggestedPacks
        tabType = state.tabType
        lastRefreshKey = state.tabPackId
    }

    fun reset() {
        currentUserId = 0
        myPacks = emptyList()
        catalogPacks = emptyList()
        suggestedPacks = emptyMap()
        tabType = "recent"
        lastRefreshKey = 0
    }

    /**
     * Reads disk only when the store does not already hold packs for this user. A cache with both
     * pack lists empty is ignored even if it has suggested packs.
     */
    @JvmStatic
    fun refreshFromCache(cache: StickerCache, userId: Int) {
        if (userId <= 0) return
        if (hasLoadedFor(userId)) return
        val cached = cache.load(userId) ?: return
        if (cached.myPacks.isEmpty() && cached.catalogPacks.isEmpty()) return
        apply(userId, cached)
    }

    /** Sends [sticker] to the chat [stickerId] through DelayedStickerTask (20 s at most; one that takes longer fails). */
    suspend fun sendSticker(apiClient: app.api.ApiClient, stickerId: String, sticker: app.api.Sticker, replyToId: Int?): ChatMessage =
        app.ui.chat.DelayedStickerTask(apiClient, stickerId, sticker, replyToId).run() as ChatMessage? ?: error("Не удалось отправить")

    @JvmStatic fun hasLoadedFor(userId: Int): Boolean {
        return userId > 0 && currentUserId == userId && (myPacks.isNotEmpty() || catalogPacks.isNotEmpty())
    }
}
