/*
 * Groups one user's stories into a tray entry. The entry gives one seen flag per story for the
 * ring and a display label. Its companion returns copies with new stories or with a story marked
 * seen.
 */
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
    val seenFlags: List<Boolean>
        get() = stories.map { it.isSeen }

    val displayName: String
        get() = when {
            isOwn -> "Моя история"
            !fullName.isBlank() -> fullName
            !username.isBlank() -> username
            else -> "История"
        }

    companion object {
        @JvmStatic
        fun withStories(tray: StoryTrayItem, stories: List<FeedStory>): StoryTrayItem = tray.copy(stories = stories)

        @JvmStatic
        fun markSeen(story: FeedStory): FeedStory = story.copy(isSeen = true)
    }
}

/** The tray of [userId] from the stories fetched for it (own when [selfId] is that user), or null when none is active. */
fun pickActiveTrayItem(userId: Int, stories: List<FeedStory>, selfId: Int, username: String, avatar: String?): StoryTrayItem? {
    // Stories with a blank image are dropped, so a user whose stories all lack one gets no tray.
    val active = stories.filter { it.userId == userId && it.image.isNotBlank() }
    if (active.isEmpty()) return null
    // A blank username or null avatar falls back to the first active story's value, and fullName
    // always comes from that story.
    return StoryTrayItem(userId, username.ifBlank { active.first().username }, active.first().fullName,
        avatar ?: active.first().avatar, userId == selfId, active)
}
