/*
 * Wraps a single GalleryItem as a StoryItem subtype for story content.
 */
package app.ui.stories

data class Media(val item: GalleryItem) : StoryItem()
