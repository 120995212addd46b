package app.ui.stories

import app.api.FeedStory

data class StoryTrayItem(
    val userId: Int,
    val username: String,
    val fullName: String,
    val avatar: String?,
    val isOwn: Boolean,
    val stories: List<FeedStory>,
) {
    /**
     * One flag per story, in story order, matching the segments.
     */
    val seenFlags: List<Boolean>
        get() = stories.map { it.isSeen }

    /**
     * Own tray comes first, then full name, then username, then the generic label.
     */
    val displayName: String
        get() = when {
            isOwn -> "Моя история"
            !fullName.isBlank() -> fullName
            !username.isBlank() -> username
            else -> "История"
        }
}
