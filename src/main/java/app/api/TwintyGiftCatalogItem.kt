/*
 * Describes one catalog gift with price and rarity; quantityCap and remaining may be null, while
 * quantitySold and inStock are always set.
 */
package app.api

data class TwintyGiftCatalogItem(
    val id: Int,
    val slug: String,
    val title: String,
    val imageUrl: String?,
    val priceTwins: Double,
    val rarity: String,
    val rarityLabel: String,
    val quantityCap: Int?,
    val quantitySold: Int,
    val inStock: Boolean,
    val remaining: Int?,
)
