/*
 * Requests chat media through Coil's image loader ahead of display. preloadUrls gathers image,
 * gift and sticker URLs from the first messages and hands them to loadImageBatches.
 * loadImageBatches filters them, caps the count and runs the requests one by one on the IO
 * dispatcher. The companion holds a shared instance, shortcuts with fixed sizes and limits, and
 * avatar-frame prefetching.
 */
package app.chat

import android.app.Application
import android.content.Context
import coil.Coil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class ChatImagePreloader {
    suspend fun preloadUrls(context: Context, messages: List<ChatMessage>, limit: Int) {
        if (messages.isEmpty()) return
        PhotoAspectCache.loadAspects(context)
        val images = ArrayList<String>()
        val stickers = ArrayList<String>()
        // Only the first limit messages are scanned, and gift images join the image list. Stickers
        // load first, at thumbnail size 256 and up to 32 URLs, then images at 720 and up to 16,
        // both without the disk cache.
        for (message in messages.take(limit)) {
            message.imageUrl?.takeIf { !it.isBlank() }?.let { images.add(it) }
            message.stickerImageUrl?.takeIf { !it.isBlank() }?.let { stickers.add(it) }
            message.giftImageUrl?.takeIf { !it.isBlank() }?.let { images.add(it) }
        }
        loadImageBatches(context, stickers, 256, 32, false)
        loadImageBatches(context, images, 720, 16, false)
    }

    suspend fun loadImageBatches(
        context: Context,
        imageUrls: List<String>,
        thumbnailSize: Int,
        limit: Int,
        useDiskCache: Boolean = true,
    ) {
        if (imageUrls.isEmpty()) return
        val appContext = context.applicationContext
        val imageLoader = Coil.imageLoader(appContext)
        // The sequence is lazy, so primaryImageUrl and needsCache run only until limit URLs pass
        // the filter.
        val base = imageUrls.asSequence().map { url ->
            MessageMediaPrefetch.primaryImageUrl(url)
        }.filterNotNull().filter { url ->
            !url.isBlank() && AvatarImageCache.needsCache(appContext, url, thumbnailSize)
        }
        val urls = base.take(limit).toList()
        if (urls.isEmpty()) return
        withContext(Dispatchers.IO) {
            for (url in urls) {
                ensureActive()
                // A thumbnailSize of 0 or less requests no size, and a null request is skipped.
                val request = MessageMediaPrefetch.buildImageRequestStatic(
                    appContext,
                    url,
                    if (thumbnailSize <= 0) null else thumbnailSize,
                    useDiskCache,
                )
                if (request != null) {
                    try {
                        imageLoader.execute(request)
                    } catch (e: Exception) {
                        // A failed load is ignored so the rest continue, but cancellation is
                        // rethrown so cancelling the caller still stops the batch.
                        if (e is CancellationException) throw e
                    }
                    yield()
                }
            }
        }
    }

    companion object {
        val instance: ChatImagePreloader = ChatImagePreloader()
        suspend fun preloadRecent(context: Context, messages: List<ChatMessage>) {
            instance.preloadUrls(context, messages, 40)
        }

        suspend fun preloadFromApplication(app: Application, frameIds: List<Int>) {
            val ctx = app.applicationContext
            AvatarFrameCache.loadMeta(ctx)
            AvatarFrameCache.prefetchFrames(ctx, frameIds, true)
        }

        suspend fun preloadImages(context: Context, imageUrls: List<String>, useDiskCache: Boolean = true) {
            instance.loadImageBatches(context, imageUrls, 256, 48, useDiskCache)
        }
    }
}
