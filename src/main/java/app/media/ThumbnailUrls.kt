package app.media

/** Photo URLs as the photo viewer loads and caches them at full size. */
object ThumbnailUrls {
    /** The absolute URL of a photo at full size; null when it has none. */
    @JvmStatic
    fun fullSizeUrl(url: String?): String? = AvatarUrls.normalize(url)

    /** The cache key of a photo: its URL without the query, so a new token hits the same entry. */
    @JvmStatic
    fun cacheKey(url: String?): String? = AvatarUrls.cacheKey(url)
}
