/*
 * A single callback whose behavior is chosen by kind against one target id. Kinds 0, 1 and the
 * default return whether a tray item, outbox item or channel comment matches the id. Kind 2
 * instead writes a url into the cached chat details and returns Unit.
 */
package app.ui.stories

import app.api.ChannelComment
import app.chat.ChatDetailsCache
import app.chat.CommentOutboxItem

class FilterPredicate(
    private val targetId: Int,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> {
                val item = value as StoryTrayItem
                // Own tray items match whatever their user id is.
                item.isOwn || item.userId == targetId
            }
            1 -> (value as CommentOutboxItem).localId == targetId
            2 -> {
                // Stores the new url on the cached details of the target
                val url = value as String
                val details = ChatDetailsCache.find(targetId)
                // With no cached details for the id, nothing is written.
                if (details != null) {
                    ChatDetailsCache.update(details.copy(avatarUrl = url))
                }
                Unit
            }
            else -> (value as ChannelComment).commentId == targetId
        }
    }
}
