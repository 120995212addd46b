/*
 * Immutable slide record whose view count is changed only through copies.
 */
package app.api

data class HighlightSlide(
    val id: Int,
    val image: String,
    val createdAt: String,
    val storyId: Int,
    val viewsCount: Int,
) {
    companion object {
        /**
         * Returns a new copy, so the slide passed in keeps its old viewsCount.
         */
        fun withViewsCount(slide: HighlightSlide, viewsCount: Int) = slide.copy(viewsCount = viewsCount)
    }
}
