package app.chat

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** Avatar-frame image URLs by frame id, and the frame the user has installed (0 = none). */
object AvatarFrameCache {
    private val urls = ConcurrentHashMap<Int, String>()

    @Volatile
    private var installedFrameId = 0

    /** The installed frame's id; its callers name it a count. */
    @JvmStatic
    val installedCount: Int get() = installedFrameId

    @JvmStatic
    fun setInstalledCount(frameId: Int) {
        installedFrameId = frameId.coerceAtLeast(0)
    }

    @JvmStatic
    fun putUrl(frameId: Int, url: String) {
        if (frameId > 0 && url.isNotBlank()) urls[frameId] = url
    }

    @JvmStatic
    fun url(frameId: Int): String? = urls[frameId]

    /** Folder of downloaded frame images (frame_<id>.png); null until the app sets it. */
    @Volatile
    var frameDir: File? = null

    /** The frame's downloaded file, when there is one. */
    @JvmStatic
    fun cachedFrame(frameId: Int): File? = frameDir?.let { File(it, "frame_$frameId.png") }?.takeIf { it.isFile }

    @JvmStatic
    fun remoteFrame(frameId: Int): String? = url(frameId)

    /** Memory-cache key of a frame decoded at size pixels. */
    @JvmStatic
    fun memoryKey(frameId: Int, size: Int): String = "avatar_frame_$frameId@$size"

    /**
     * Downloads the frames' images into frameDir (the app's cache folder while unset), one
     * frame_<id>.png each; force downloads a frame again even when its file is there.
     */
    @JvmStatic
    suspend fun prefetchFrames(context: android.content.Context, frameIds: List<Int>, force: Boolean) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        val dir = frameDir ?: File(context.cacheDir, "avatar_frames").also { frameDir = it }
        dir.mkdirs()
        for (id in frameIds) {
            val link = url(id) ?: continue
            val file = File(dir, "frame_$id.png")
            if (file.isFile && !force) continue
            runCatching { java.net.URL(link).openStream().use { input -> file.outputStream().use { input.copyTo(it) } } }
        }
    }
}
