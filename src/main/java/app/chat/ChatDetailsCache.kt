package app.chat

import app.api.GroupDetails
import java.util.concurrent.ConcurrentHashMap

/**
 * Group and channel details as last loaded (at the session's start, those the account saved), by group id. Screens show them at
 * once and patch them after a change the server accepted; signing out clears them.
 */
object ChatDetailsCache {
    @JvmField val detailsById = ConcurrentHashMap<Int, GroupDetails>()
    /** The saved details' store and the account they belong to, as the session's start (ConversationsLoader) sets them. */
    @Volatile internal var storage: ContentCache? = null
    @Volatile var chatId: Int = 0
    /** Counts the changes of the details read from disk. */
    @Volatile var version: Int = 0

    fun bumpVersion() { version++ }

    fun getDetails(groupId: Int): GroupDetails? = detailsById[groupId]

    fun putDetails(details: GroupDetails) {
        detailsById[details.groupId] = details
    }

    fun clear() {
        detailsById.clear()
    }
}
