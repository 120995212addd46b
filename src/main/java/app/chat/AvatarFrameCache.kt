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

    /** The frames' URLs as last saved (avatar_frames.json), read before the catalog is loaded again; frameDir is set. */
    @JvmStatic
    fun loadMeta(context: android.content.Context) {
        if (frameDir == null) frameDir = File(context.cacheDir, "avatar_frames")
        val json = runCatching { org.json.JSONObject(File(context.filesDir, "avatar_frames.json").readText()) }.getOrNull() ?: return
        val saved = json.optJSONObject("urls") ?: return
        saved.keys().forEach { key -> key.toIntOrNull()?.let { if (!urls.containsKey(it)) putUrl(it, saved.optString(key)) } }
    }

    @JvmStatic
    fun saveMeta(context: android.content.Context) {
        val saved = org.json.JSONObject().apply { urls.forEach { (id, link) -> put(id.toString(), link) } }
        runCatching { File(context.filesDir, "avatar_frames.json").writeText(org.json.JSONObject().put("urls", saved).toString()) }
    }

    /** Decodes the frame's file into Coil's memory cache under memoryKey(frameId, size), where the avatars look first. */
    @JvmStatic
    fun decodeFrame(context: android.content.Context, frameId: Int, file: File, size: Int) {
        val bitmap = android.graphics.BitmapFactory.decodeFile(file.path) ?: return
        coil.Coil.imageLoader(context).memoryCache?.set(coil.memory.MemoryCache.Key(memoryKey(frameId, size)), coil.memory.MemoryCache.Value(bitmap))
    }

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
            val part = File(dir, "frame_$id.png.part")
            runCatching { java.net.URL(link).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }; check(part.renameTo(file)) }
                .onFailure { part.delete() }
        }
    }
}
