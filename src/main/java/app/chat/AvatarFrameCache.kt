package app.chat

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
}
