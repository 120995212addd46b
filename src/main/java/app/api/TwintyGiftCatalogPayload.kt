/*
 * Bundles the catalog items with the viewer's balance, premium flag and whether self-gifting is
 * allowed.
 */
package app.api

data class TwintyGiftCatalogPayload(
    val viewerTwinsBalance: Double,
    val viewerIsPremium: Boolean,
    val canGiftSelf: Boolean,
    val items: List<TwintyGiftCatalogItem>,
)
