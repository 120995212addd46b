package D2

import app.api.AvatarUrls

/** The media-URL helpers the app reaches under this (merged, obfuscated) name. */
@Suppress("ClassName")
object P_2 {
    /** An absolute avatar/media URL, or null for a blank value. */
    @JvmStatic
    fun a(url: String?): String? = AvatarUrls.resolve(url)

    /** The same for story and highlight images. */
    @JvmStatic
    fun T(url: String?): String? = AvatarUrls.resolve(url)

    /** A photo's canonical URL and its cache key (app.media.AvatarUrls), as the chat's cached photos key them. */
    @JvmStatic
    fun h(url: String?): String? = app.media.AvatarUrls.normalize(url)
    @JvmStatic
    fun j(url: String?): String? = app.media.AvatarUrls.cacheKey(url)
}
