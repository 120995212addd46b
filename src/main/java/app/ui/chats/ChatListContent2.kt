/*
 * Works either as a counter or as a lazy list builder over the same chats and bulk selection,
 * chosen by kind. Kind 0 returns a count. The other kinds add one row per element to a
 * LazyListScope and return Unit.
 */
package app.ui.chats

import app.chat.ChatPreview
import app.ui.profile.ChatMappers
import app.ui.profile.ContactItemContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

private class ChatListContent2(
    /** 0: unread chats carrying a label; 1 and other: list content */
    private val kind: Int,
    private val chats: List<Any?>,
    private val bulkSelection: MutableState<Set<Int>>,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {
        // Counts chats that are unread and whose labels, as chatLabelsOf gives them for the
        // selection, include the given label. For example, three unread chats and one read chat
        // with label 2 give 3.
        0 -> {
            val label = p1 as Int
            var count = 0
            for (preview in chats as List<ChatPreview>) {
                if (chatLabelsOf(bulkSelection, preview).contains(label) && preview.unreadCount > 0) {
                    count++
                }
            }
            count
        }
        1 -> {
            val keyOf = ChatLabelSelector(22)
            (p1 as LazyListScope).items(
                count = chats.size,
                key = { index -> keyOf(chats[index]) },
                itemContent = ContactListItemContent(chats, bulkSelection),
            )
            kotlin.Unit
        }
        else -> {
            val keyOf = ChatMappers(12)
            (p1 as LazyListScope).items(
                count = chats.size,
                key = { index -> keyOf(chats[index]) },
                itemContent = ContactItemContent(chats, bulkSelection),
            )
            kotlin.Unit
        }
    }
}
