/*
 * Loads one image through Coil at a square size to warm its caches, then, if the memory cache
 * holds the bitmap, records its width-to-height ratio, e.g. 1200 by 800 gives 1.5. Thrown errors
 * become a failed Result. Only the memory key carries the size, so each size gets its own memory
 * entry.
 */
package app.chat

import android.content.Context
import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import kotlin.Result

suspend fun prefetchImage(
        url: String,
        size: Int,
        loader: ImageLoader,
        context: Context,
        networkCacheEnabled: Boolean
    ): Result<Unit> = runCatching {
        val baseUrl = D2.P_2.h(url) ?: url
        val canonical = D2.P_2.j(baseUrl) ?: baseUrl
        val memKey = "$canonical@$size"

        val diskRaw = D2.P_2.h(url) ?: url
        val diskKey = D2.P_2.j(diskRaw) ?: diskRaw

        // Disabling the network policy leaves only the memory and disk caches as sources.
        val req = ImageRequest.Builder(context)
            .data(url)
            .size(size)
            .crossfade(false)
            .memoryCacheKey(memKey)
            .diskCacheKey(diskKey)
            .placeholderMemoryCacheKey(memKey)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .networkCachePolicy(if (networkCacheEnabled) CachePolicy.ENABLED else CachePolicy.DISABLED)
            .build()

        loader.execute(req)

        val bmp = loader.memoryCache?.get(MemoryCache.Key(memKey))?.bitmap
        if (bmp != null && bmp.width > 0 && bmp.height > 0) {
            PhotoAspectCache.saveAspect(context, url, bmp.width.toFloat() / bmp.height.toFloat())
        }
    }
