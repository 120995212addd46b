package app.ui.stories

/**
 * Value holder; equality and hashing cover id, title and count.
 */
data class StoryGalleryAlbum(
    val id: String,
    val title: String,
    val count: Int,
)
