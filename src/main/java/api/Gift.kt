package api

import app.api.TwintyGiftCatalogItem
import app.api.TwintyGiftCatalogPayload

/** A gift of the marketplace as its grid shows it: price in twins, stock (null [remaining]: unlimited) and sales. */
data class Gift(
    val id: Int,
    val name: String,
    val imageUrl: String?,
    val price: Double,
    val rarity: String,
    val rarityName: String,
    val available: Boolean,
    val remaining: Int?,
    val sold: Int,
    val totalSupply: Int?,
) {
    companion object {
        fun of(item: TwintyGiftCatalogItem) = Gift(item.id, item.title, item.imageUrl, item.priceTwins, item.rarity, item.rarityLabel,
            item.inStock, item.remaining, item.quantitySold, item.quantityCap)
    }
}

/** The marketplace: its gifts and the viewer's balance and Premium flag (gift-catalog.php). */
data class GiftShop(val gifts: List<Gift>, val balance: Double, val hasPremium: Boolean) {
    companion object {
        fun of(payload: TwintyGiftCatalogPayload) = GiftShop(payload.items.map(Gift::of), payload.viewerTwinsBalance, payload.viewerIsPremium)
    }
}

/** A gift recipient's public profile: the names and avatar the marketplace shows. */
data class UserProfile(val id: Int, val displayName: String?, val username: String?, val avatarUrl: String?)
