package app.ui.stories

/** One cell of the story gallery picker: the camera tile, the text-story tile or a picked media item. */
sealed class StoryItem

data object LoadingItem : StoryItem()

data object TextStoryItem : StoryItem()

typealias MediaStoryItem = Media
