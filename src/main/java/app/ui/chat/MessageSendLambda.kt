/*
 * Wraps the chat's send step as a plain (text, replyTo, atIso) function object. Each call forwards
 * those three arguments with every captured state holder, callback and display flag to SendAction.
 * The class keeps no state of its own. The MutableState, list and scroll-state references it holds
 * are shared with their creator, so anything SendAction writes into them is seen there.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.foundation.lazy.LazyListState
import app.api.ApiClient
import app.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope

/**
 * chatTitle, showTimestamps, showAvatars and compact are plain values captured once, so a change
 * to any of them needs a new instance; the state holders are read live.
 */
internal class MessageSendLambda(
    private val context: Context,
    private val scope: CoroutineScope,
    private val messages: SnapshotStateList<ChatMessage>,
    private val onSendAction: (String, Int?, String) -> Unit,
    private val loading: MutableState<Boolean>,
    private val draftText: MutableState<String>,
    private val onAttachClick: (String) -> Unit,
    private val onMessageClick: ((String) -> Unit)?,
    private val unreadCount: MutableState<Int>,
    private val conversation: ApiClient,
    private val chatTitle: String,
    private val onBack: () -> Unit,
    private val showEmojiPicker: MutableState<Boolean>,
    private val showAttachments: MutableState<Boolean>,
    private val showReactions: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val showForward: MutableState<Boolean>,
    private val highlightedId: MutableState<Int?>,
    private val replyingTo: MutableState<ChatMessage?>,
    private val editingId: MutableState<Int?>,
    private val scrollIndex: MutableIntState,
    private val lastSeenIndex: MutableState<Int>,
    private val listState: LazyListState,
    private val onMessageLongPress: ((String) -> Unit)?,
    private val showTimestamps: Boolean,
    private val showAvatars: Boolean,
    private val compact: Boolean,
    private val draft: MutableState<String>
) : (String, Int?, String) -> Unit {
    /**
     * Every call is independent and can be repeated; text, replyTo and atIso go to SendAction
     * unchanged, with nothing checked or defaulted here.
     */
    override fun invoke(text: String, replyTo: Int?, atIso: String) {
        SendAction(
            context = context,
            scope = scope,
            messages = messages,
            onSendAction = onSendAction,
            loading = loading,
            draftText = draftText,
            onAttachClick = onAttachClick,
            onMessageClick = onMessageClick,
            unreadCount = unreadCount,
            conversation = conversation,
            chatTitle = chatTitle,
            onBack = onBack,
            showEmojiPicker = showEmojiPicker,
            showAttachments = showAttachments,
            showReactions = showReactions,
            showDeleteDialog = showDeleteDialog,
            showForward = showForward,
            highlightedId = highlightedId,
            replyingTo = replyingTo,
            editingId = editingId,
            scrollIndex = scrollIndex,
            lastSeenIndex = lastSeenIndex,
            listState = listState,
            onMessageLongPress = onMessageLongPress,
            showTimestamps = showTimestamps,
            showAvatars = showAvatars,
            compact = compact,
            draft = draft,
            text = text,
            replyTo = replyTo,
            atIso = atIso
        )
    }
}
