/*
 * Shows a top-aligned column holding a ReactionEmojiRow, which gets the section's reactions made
 * by the current user and the onAction callback, followed by 6dp of space.
 */
package app.ui.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ChatMessage

internal class FilteredItemsColumn(
    private val section: ChatMessage,
    private val onAction: (String) -> Unit,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keeps only reactions flagged reactedByMe, in their list order, and reduces each to
            // its emoji.
            val items = section.reactions.filter { it.reactedByMe }.map { it.emoji }
            // distinct keeps the first of each repeat, so [a, b, a] becomes [a, b].
            ReactionEmojiRow(items.distinct(), onAction)
            Spacer(Modifier.height(6.dp))
        }
    }
}
