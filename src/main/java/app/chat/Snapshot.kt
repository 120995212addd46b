/*
 * Holds sticker-pack state: the user's packs, the catalog packs, suggestions keyed by Int, and the
 * selected tab.
 */
package app.chat

import app.api.StickerPack

/**
 * updatedAt defaults to construction time, so separately built snapshots usually differ under
 * equals, while copy() keeps the value.
 */
data class PackSnapshot(
    @JvmField val myPacks: List<StickerPack> = emptyList(),
    val catalogPacks: List<StickerPack> = emptyList(),
    val suggestedPacks: Map<Int, StickerPack> = emptyMap(),
    val tabType: String = "recent",
    val tabPackId: Int = 0,
    val lastRefreshKey: Int = 0,
    val updatedAt: Long = System.currentTimeMillis(),
)
