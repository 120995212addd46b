/*
 * A predicate matching a value against the target's localId: mode 0 reads a CommentOutboxItem's
 * localId, any other mode a ChannelComment's id, and a value of the other type throws
 * ClassCastException.
 */
package app.chat

import app.api.ChannelComment

internal class IdMatchFilter(
    private val mode: Int,
    private val target: CommentOutboxItem,
) : Function1<Any?, Boolean> {
    override fun invoke(value: Any?): Boolean {
        return when (mode) {
            0 -> (value as CommentOutboxItem).localId == target.localId
            else -> (value as ChannelComment).id == target.localId
        }
    }
}
