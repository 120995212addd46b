/*
 * Wraps a large set of chat screen state and callbacks into a two-argument function taking message
 * text and an optional target id. Each call forwards all of it to ChatComposables.sendMessage,
 * adding a trailing null. The state holders are kept as given, so any change made through them
 * appears in the screen that owns them.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor order must match sendMessage's leading parameters exactly, because invoke passes
 * them positionally. Adding or reordering a field means changing the call to match.
 */
class TextChangeHandler2(
    val context: Context,
    val viewModel: CoroutineScope,
    val items: SnapshotStateList<Any?>,
    val visibilityContent: (Any?, Any?, Any?) -> Unit,
    val searchQuery: MutableState<Any?>,
    val replyTarget: MutableState<Any?>,
    val leadingContent: (Any?) -> Unit,
    val trailingContent: (Any?) -> Unit,
    val selectedItem: MutableState<Any?>,
    val api: ApiClient,
    val chatTitle: String,
    val onDismiss: () -> Unit,
    val isLoading: MutableState<Any?>,
    val errorMessage: MutableState<Any?>,
    val draftText: MutableState<Any?>,
    val attachments: MutableState<Any?>,
    val pinnedState: MutableState<Any?>,
    val mentionState: MutableState<Any?>,
    val reactionState: MutableState<Any?>,
    val editingMessage: MutableState<Any?>,
    val scrollIndex: MutableIntState,
    val typingState: MutableState<Any?>,
    val listState: LazyListState,
    val onLinkClick: (Any?) -> Unit,
    val isChannel: Boolean,
    val canPost: Boolean,
    val isMuted: Boolean,
    val showKeyboard: MutableState<Any?>
) : Function2<String, Int?, Unit> {
    /**
     * text and targetId come from the caller at send time, while everything else is fixed when the
     * handler is built. A null targetId is passed through unchanged.
     */
    override fun invoke(text: String, targetId: Int?) {
        // Arguments go in constructor order, then text, targetId and a null for sendMessage's
        // final parameter.
        ChatComposables.sendMessage(
            context,
            viewModel,
            items,
            visibilityContent,
            searchQuery,
            replyTarget,
            leadingContent,
            trailingContent,
            selectedItem,
            api,
            chatTitle,
            onDismiss,
            isLoading,
            errorMessage,
            draftText,
            attachments,
            pinnedState,
            mentionState,
            reactionState,
            editingMessage,
            scrollIndex,
            typingState,
            listState,
            onLinkClick,
            isChannel,
            canPost,
            isMuted,
            showKeyboard,
            text,
            targetId,
            null
        )
    }
}
