/*
 * Predicate that keeps a value unless it is excluded; kind 0 casts values to feed stories, and any
 * other kind casts them to chat messages.
 */
package app.ui.stories

import app.api.TwintyFeedStory
import app.chat.ChatMessage

class ExcludeFilter(
    private val excluded: HashSet<Any?>,
    private val kind: Int,
) : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return when (kind) {
            0 -> {
                val story = value as TwintyFeedStory
                // Also rejects non-positive ids, ids in the shared hidden set, and stories whose
                // image is blank.
                story.id > 0 && story.id !in excluded && story.id !in StoryStateHolder.hiddenIds && !story.image.isBlank()
            }
            else -> {
                val message = value as ChatMessage
                // Messages whose id has the local photo prefix are always dropped.
                message.id !in excluded && !message.id.startsWith("local-photo-")
            }
        }
    }
}
