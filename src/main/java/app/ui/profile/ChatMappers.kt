package app.ui.profile

import app.api.StoryHighlight
import app.api.StoryViewUser
import app.chat.ChatPreview

/**
 * Stable keys for lazy lists, one kind per list: 12 the chat rows of a contact list (pairs of id
 * and chat), 18 the highlight grid, 19 the account rows, 29 the story viewers.
 */
internal class ChatMappers(private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {
        12 -> ((p1 as Pair<*, *>).second as ChatPreview).id
        18 -> (p1 as StoryHighlight).id
        19 -> (p1 as ChatPreview).id
        else -> (p1 as StoryViewUser).userId
    }
}
