/*
 * Renders one animated chat-preview row for a lazy list and passes it to ChatRowDefaults with
 * per-chat overrides. An instance holds the full list, two lookup maps and three callbacks, and
 * invoke is called for each index inside a LazyItemScope.
 */
package app.ui.chats

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.chat.ChatPreview

class AnimatedListItem(
    private val items: List<ChatPreview>,
    private val overrides: Map<String, String>,
    private val fallbacks: Map<String, List<Any?>>,
    private val onOpen: (ChatPreview) -> Unit,
    private val onEdit: (ChatPreview) -> Unit,
    private val onDelete: (ChatPreview) -> Unit,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val preview = items[index]
        val itemModifier = with(lazyItemScope) {
            // Fade-in lasts 260 ms and fade-out 200 ms; the spring's damping ratio of 1 makes
            // position changes settle without overshoot.
            Modifier.animateItem(
                fadeInSpec = tween(
                    durationMillis = 260,
                    easing = FastOutSlowInEasing
                ),
                placementSpec = spring(
                    dampingRatio = 1f,
                    stiffness = 400f
                ),
                fadeOutSpec = tween(
                    durationMillis = 200,
                    easing = FastOutSlowInEasing
                )
            )
        }
        // A chatId of "g:42" is looked up as "g_42" first, then as "g:42"; the label is null when
        // neither key exists.
        val senderLabel = overrides[preview.chatId.replace(':', '_')]
            ?: overrides[preview.chatId]
        // Fallback preview segments apply only to groups that are not channels; every other chat
        // gets an empty list.
        val fallback = if (preview.isGroup && !preview.isChannel) {
            fallbacks[preview.chatId.replace(':', '_')]
                ?: fallbacks[preview.chatId]
                ?: emptyList()
        } else {
            emptyList()
        }
        // Each wrapper lambda keeps its identity across recompositions until its callback or the
        // preview changes.
        val open = remember(onOpen, preview) { { onOpen(preview) } }
        val edit = remember(onEdit, preview) { { onEdit(preview) } }
        val delete = remember(onDelete, preview) { { onDelete(preview) } }
        ChatRowDefaults(
            item = preview,
            senderLabelOverride = senderLabel,
            previewSegmentsOverride = fallback,
            onOpen = open,
            onEdit = edit,
            onDelete = delete,
            modifier = itemModifier,
        )
    }
}
