/*
 * Immutable story highlight record with title, slide count, creation time and pinned flag.
 */
package app.api

data class StoryHighlight(
    val id: Int,
    val image: String,
    val title: String,
    val slidesCount: Int,
    val createdAt: String,
    val isPinned: Boolean,
)
