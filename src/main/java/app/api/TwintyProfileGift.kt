/*
 * Describes one profile gift with price, rarity, pin state and an embedded sender; imageUrl is its
 * only nullable field.
 */
package app.api

data class TwintyProfileGift(
    val id: Int,
    val createdAt: String,
    val priceTwins: Double,
    val imageUrl: String?,
    val title: String,
    val rarity: String,
    val rarityLabel: String,
    val slug: String,
    val isPinned: Boolean,
    val sender: TwintyProfileGiftSender,
)
