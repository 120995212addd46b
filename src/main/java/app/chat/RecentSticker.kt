/*
 * Holds one recently used sticker: id, image url and pack id.
 */
package app.chat

data class RecentSticker(
    val id: Int,
    val imageUrl: String,
    val packId: Int
)
