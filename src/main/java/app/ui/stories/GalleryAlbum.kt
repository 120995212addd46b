/*
 * Value holder for one gallery album: its id, title and item count.
 */
package app.ui.stories

data class GalleryAlbum(
    val id: String,
    val title: String,
    val count: Int,
)
