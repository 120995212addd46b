package app.chat

import android.content.Context
import app.media.AvatarUrls
import coil.Coil
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest

/** The chats' images as ChatImagePreloader warms them, under the keys the chat shows them by (CachedMedia). */
internal object MessageMediaPrefetch {
    fun primaryImageUrl(url: String): String? = AvatarUrls.resolveUrl(url)

    fun memoryKey(url: String, size: Int): String = (AvatarUrls.cacheKeyOf(url) ?: url) + "@" + size

    fun buildImageRequestStatic(context: Context, url: String, size: Int?, useDiskCache: Boolean): ImageRequest? =
        ImageRequest.Builder(context).data(url).crossfade(false).diskCacheKey(AvatarUrls.cacheKeyOf(url) ?: url)
            .diskCachePolicy(if (useDiskCache) CachePolicy.ENABLED else CachePolicy.DISABLED)
            .apply { if (size != null) size(size).memoryCacheKey(memoryKey(url, size)) }.build()
}

internal object AvatarImageCache {
    /** Whether the image is not yet in Coil's memory cache at that size. */
    fun needsCache(context: Context, url: String, size: Int): Boolean =
        Coil.imageLoader(context).memoryCache?.get(MemoryCache.Key(MessageMediaPrefetch.memoryKey(url, size))) == null
}
