/*
 * Shows the comments screen for the chat held by this overlay, and draws nothing when that chat is
 * null. It picks the comments to show from the shared comments list and passes callbacks built
 * from the shared state holders to ChannelCommentsScreen. The caller's onReply and onReport
 * lambdas are passed on as onReact and onDislike.
 */
package app.ui.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.AppearancePrefs
import app.chat.ChatMessage
import app.ui.chats.StartChatActions

internal class ChannelCommentsOverlay(
    private val chat: ChatMessage?,
    private val comments: SnapshotStateList<ChatMessage>,
    private val request: ApiClient,
    private val actions: AppearancePrefs?,
    private val onReply: (ChatMessage) -> Unit,
    private val onReport: (ChatMessage) -> Unit,
    private val scrollPosition: MutableIntState,
    private val showSheet: MutableState<Boolean>,
    private val replyText: MutableState<String>,
    private val selectedComment: MutableState<ChatMessage?>,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The early return leaves the composable empty until a chat is set.
        val selectedChat = chat ?: return
        // Reading the size here makes it a remember key below, so the related list is rebuilt when
        // comments are added or removed. Replacing an item without changing the size does not
        // rebuild it.
        val commentSnapshot = comments.size
        // Collect the album's comments with an image; fall back to the chat itself
        val relatedComments = remember(selectedChat.id, selectedChat.albumId, commentSnapshot) {
            val albumId = selectedChat.albumId.sanitizeIdentifier()
            // Example: if the chat's album id sanitizes to "a1", only comments whose sanitized
            // album id is "a1" and whose imageUrl is non-blank are kept. If none match, the list
            // holds just the chat.
            if (albumId == null || albumId.isBlank()) {
                listOf(selectedChat)
            } else {
                comments
                    .filter { comment ->
                        comment.albumId.sanitizeIdentifier() == albumId &&
                            !comment.imageUrl.isNullOrBlank()
                    }
                    .ifEmpty { listOf(selectedChat) }
            }
        }
        // onBack, onReply and onSelect are remembered with no keys, so they keep the first state
        // objects they received. onCommentsAppeared is rebuilt whenever comments or the selected
        // chat changes.
        ChannelCommentsScreen(
            channel = selectedChat,
            comments = relatedComments,
            api = request,
            actions = actions,
            onBack = remember { StateResetAction(22, showSheet) },
            onCommentsAppeared = remember(comments, selectedChat) {
                StartChatActions(16, comments, selectedChat)
            },
            onReply = remember { SelectAction(13, replyText) },
            onSelect = remember { StateResetAction(23, selectedComment) },
            initialCommentCount = scrollPosition.intValue,
            onReact = onReply,
            onDislike = onReport,
        )
    }
}
