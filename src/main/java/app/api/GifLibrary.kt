/*
 * Bundles recent and favorite saved GIFs with a set of favorite URLs.
 */
package app.api

data class GifLibrary(
    val recent: List<SavedGif>,
    val favorites: List<SavedGif>,
    val favoriteUrls: Set<String>
)
