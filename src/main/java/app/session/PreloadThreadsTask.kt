/*
 * Warms caches for a thread list: it loads the given threads' data from disk, then preloads images
 * for the user's sticker packs.
 */
package app.session

import app.chat.ChatImagePreloader
import app.chat.ChatPreview
import app.chat.StickerStore
import me.twin.app.AppViewModel

class PreloadThreadsTask(
    private val viewModel: AppViewModel,
    private val threads: List<ChatPreview>,
) {
    suspend fun run() {
        // The disk preload is skipped for an empty list.
        if (threads.isNotEmpty()) {
            viewModel.preloadThreadsFromDisk(threads.map { thread ->
                thread.id
            })
        }

        // Предзагружаем обложки и стикеры паков
        val packs = StickerStore.myPacks
        // Each pack contributes its cover and then its sticker images. Nulls are dropped before
        // the cap of 48, so two packs of 30 stickers yield 62 URLs, of which the first 48 are
        // kept.
        val urls = packs.flatMap { pack ->
            listOf(pack.coverUrl) + pack.stickers.map { it.imageUrl }
        }.filterNotNull().take(48)
        if (urls.isNotEmpty()) ChatImagePreloader.preloadImages(
            viewModel.getApplication(),
            urls
        )
    }
}
