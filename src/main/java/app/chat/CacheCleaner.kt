package app.chat

import android.app.Application
import android.content.Context
import coil.Coil
import java.io.File

internal class CacheCleaner(
    context: Application
) {
    private val appContext: Context = context.applicationContext

    private val filesDir: File = appContext.filesDir

    private val draftStore: StickerCache = StickerCache(appContext)
    private val mediaStore: ChatStore = ChatStore(appContext)

    fun clearImageCache() {
        val context = appContext

        // Wrapped so that a failure getting or clearing Coil's caches still lets the disk
        // directories below be deleted. The open disk cache is cleared through itself, so its
        // size (the storage screen's media row) reads 0 after.
        runCatching {
            val imageLoader = Coil.imageLoader(context)
            imageLoader.memoryCache?.clear()
            imageLoader.diskCache?.clear()
        }

        val candidates = listOf(
            File(context.cacheDir, "coil_image_cache"),
            File(context.cacheDir, "image_cache"),
            File(context.cacheDir, "image_manager_disk_cache"),
            File(context.cacheDir, "coil"),
            File(context.cacheDir, "coil3_disk_cache")
        )

        // Only directories that exist are deleted. The result of deleteRecursively is ignored, so
        // a partly deleted directory is not retried.
        candidates.forEach { dir ->
            if (dir.exists()) {
                dir.deleteRecursively()
            }
        }
    }

    fun clearRecentStickers() {
        // apply() clears the in-memory copy at once and writes to disk in the background.
        runCatching {
            appContext.getSharedPreferences("flickty_recent_stickers", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
        }
    }

}
