/*
 * Copies recorded video-note files into a video_note_play folder under the app cache. A copy is
 * named either after the source file or after a hash of the video's resolved URL. Both methods
 * create the folder on demand and overwrite earlier copies.
 */
package app.chat

import android.content.Context
import app.api.AvatarUrls
import app.util.AppStrings
import java.io.File
import java.io.IOException

object VideoNoteCache {

    /**
     * NONE mode uses no locking, and AppStrings.app must be set before first access or the !!
     * throws.
     */
    val cacheLazy = lazy(LazyThreadSafetyMode.NONE) {
        File(AppStrings.app!!.cacheDir, "video_note_play").also { it.mkdirs() }

    }

    @Throws(IOException::class)
    fun copyToPlayCache(context: Context, source: File): File {
        // A missing or empty source throws IllegalStateException; copy errors propagate to the
        // caller.
        if (!source.exists() || source.length() <= 0) {
            throw IllegalStateException("Локальный файл не найден")
        }
        val dir = File(context.cacheDir, "video_note_play").apply { mkdirs() }
        // Example: source a.mp4 becomes video_note_play/rec_a.mp4.
        val target = File(dir, "rec_${source.name}")
        if (target.absolutePath != source.absolutePath) {
            source.copyTo(target, overwrite = true)
        }
        return target
    }

    fun cacheVideoNote(context: Context, videoUrl: String, sourceFile: File) {
        // A null or blank resolved URL falls back to the trimmed original.
        val normalizedUrl = AvatarUrls.resolveUrl(videoUrl)?.trim().orEmpty().ifBlank { videoUrl.trim() }
        if (normalizedUrl.isBlank() || !sourceFile.exists() || sourceFile.length() <= 0) return
        // Local file URLs are not cached.
        if (normalizedUrl.startsWith("file:", ignoreCase = true)) return
        val dir = File(context.cacheDir, "video_note_play").apply { mkdirs() }
        // Cached copies are keyed by the hash of the resolved URL.
        val key = Integer.toHexString(normalizedUrl.hashCode())
        // Example: a URL hash of 96354 gives 17862.mp4.
        val target = File(dir, "$key.mp4")
        // copyTo with overwrite deletes the target first, and here the target would be the source
        // itself.
        if (target.absolutePath == sourceFile.absolutePath) return
        // Copy failures are ignored.
        runCatching { sourceFile.copyTo(target, overwrite = true) }
    }
}
