/*
 * Immutable record of a sticker pack and its stickers.
 */
package app.api

data class TwintyStickerPack(

    val id: Int,

    val title: String,

    @JvmField val coverUrl: String?,

    @JvmField val stickers: List<TwintySticker>,

    val stickerCount: Int,

    val installed: Boolean

) {
    /**
     * Returns a copy; this instance keeps its flag.
     */
    fun markUninstalled(): TwintyStickerPack = copy(installed = false)
}
