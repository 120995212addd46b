/*
 * Draws a message's comment bar through IconButtonComposable.reactionLayout and picks which
 * comment avatars to preview. The message's own avatars are used uncapped; only when it has none
 * are avatars from every listed message merged, deduplicated and cut to three. A tap runs a
 * SelectionUpdater tied to this message and the shared expanded state.
 */
package app.ui.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.chat.ChatMessage
import java.util.ArrayList

internal class MessageBarContent(
    val message: ChatMessage,
    val isMine: Boolean,
    val messages: ArrayList<ChatMessage>,
    val expandedState: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        var previews: List<Any?> = message.commentAvatars
        // Without own avatars, fall back to those gathered from the other messages
        if (previews.isEmpty()) {
            val list = ArrayList<Any?>()
            for (item in messages) {
                item.commentAvatars.toCollection(list)
            }
            // Example: avatar lists [a,b], [b,c], [d] merge to [a,b,b,c,d]; distinct keeps
            // first-seen order giving [a,b,c,d], and take(3) leaves [a,b,c].
            previews = list.distinct().take(3)
        }
        val reactionModifier = Modifier.fillMaxWidth()
        // Keyed on the message, so the click handler is rebuilt only when the message changes.
        val onClick = remember(message) { SelectionUpdater(message, expandedState, 1) }
        IconButtonComposable.reactionLayout(
            reactionCount = message.commentsCount,
            isMine = isMine,
            onClick = onClick,
            modifier = reactionModifier,
            canOpenComments = true,
            commentAvatars = previews
        )
    }
}
