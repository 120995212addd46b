package app.media

/** Avatar URLs as AvatarBubble loads and caches them. */
object AvatarUrls {
    /** The absolute URL of a server media path; null when there is none. */
    @JvmStatic
    fun normalize(url: String?): String? = app.api.AvatarUrls.resolve(url)

    /** The cache key of an avatar: its URL without the query, so a new token hits the same entry. */
    @JvmStatic
    fun cacheKey(url: String?): String? = url?.substringBefore('?')?.takeIf { it.isNotBlank() }

    /** [normalize] and [cacheKey] under the names the chat's cached media calls them. */
    @JvmStatic
    fun resolveUrl(url: String?): String? = normalize(url)
    @JvmStatic
    fun cacheKeyOf(url: String?): String? = cacheKey(url)
}
