package app.chat

import app.api.GroupDetails
import java.util.concurrent.ConcurrentHashMap

/**
 * Group and channel details as last loaded in this process, by group id. Screens show them at
 * once and patch them after a change the server accepted; signing out clears them.
 */
object ChatDetailsCache {
    private val detailsById = ConcurrentHashMap<Int, GroupDetails>()

    fun getDetails(groupId: Int): GroupDetails? = detailsById[groupId]

    fun putDetails(details: GroupDetails) {
        detailsById[details.groupId] = details
    }

    fun clear() {
        detailsById.clear()
    }
}
