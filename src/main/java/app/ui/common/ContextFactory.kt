package app.ui.common

import android.content.Context
import coil.disk.DiskCache
import coil.memory.MemoryCache

/**
 * The caches of the animated-emoji image loader, made when Coil first asks for them: kind 17 the memory cache
 * (a quarter of the app's memory share), kind 18 the disk cache under cacheDir/animated_emoji.
 */
class ContextFactory<T>(private val context: Context, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        17 -> MemoryCache.Builder(context).maxSizePercent(0.25).build()
        else -> DiskCache.Builder().directory(context.applicationContext.cacheDir.resolve("animated_emoji")).build()
    } as T
}
