/*
 * Adds one lazy-list item per chat message and hands every item the same callbacks, services and
 * Compose state holders. The builder is itself the LazyListScope content lambda: when the list
 * runs it, invoke registers the items with a key and a content type from MessageListSelector and a
 * composable body built by ChatListItemContent2. It owns none of the state; each MutableState is
 * shared by reference, so any reader of a given holder sees the same value that was written
 * through it, whichever item wrote it.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.ChatPalette
import app.ui.chats.MessageListSelector
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor parameters are forwarded positionally, in declaration order, to
 * ChatListItemContent2, so adding, removing or reordering one needs the same change in that call.
 * Many share the type MutableState<Any?>, so swapping two of them still compiles and any mix-up
 * only shows at run time; the values they hold are unchecked Any? and must match what the item
 * content reads.
 */
class StreakListBuilder(
    val items: List<ChatMessage>,
    val hapticFeedback: HapticFeedback,
    val showAnswers: Boolean,
    val answerList: SnapshotStateList<ChatMessage>,
    val selectedIndex: androidx.compose.runtime.MutableState<Any?>,
    val pendingAnswer: androidx.compose.runtime.MutableState<Any?>,
    val isSubmitting: androidx.compose.runtime.MutableState<Any?>,
    val errorMessage: androidx.compose.runtime.MutableState<Any?>,
    val isExpanded: androidx.compose.runtime.MutableState<Any?>,
    val focusManager: FocusManager,
    val keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController,
    val inputText: androidx.compose.runtime.MutableState<Any?>,
    val coroutineScope: CoroutineScope,
    val api: ApiClient,
    val pollId: String,
    val onAnswer: (Context) -> Unit,
    val onVote: (Context) -> Unit,
    val showDialog: androidx.compose.runtime.MutableState<Any?>,
    val context: Context,
    val onDismiss: () -> Unit,
    val isAnonymous: androidx.compose.runtime.MutableState<Any?>,
    val hasVoted: androidx.compose.runtime.MutableState<Any?>,
    val canEdit: androidx.compose.runtime.MutableState<Any?>,
    val allowComments: Boolean,
    val onOptionClick: (Context) -> Unit,
    val onShare: (Context) -> Unit,
    val brush: Brush,
    val isFinished: Boolean,
    val pollUser: ChatPalette,
    val cornerRadius: Float,
    val showResults: Boolean,
    val highlighted: androidx.compose.runtime.MutableState<Any?>,
    val counts: Map<*, *>,
    val onReport: (Context) -> Unit,
    val onDelete: (Context) -> Unit,
    val isPinned: androidx.compose.runtime.MutableState<Any?>,
    val isLiked: androidx.compose.runtime.MutableState<Any?>,
    val likeCount: androidx.compose.runtime.MutableState<Any?>,
    val menuOpen: androidx.compose.runtime.MutableState<Any?>,
    val confirmOpen: androidx.compose.runtime.MutableState<Any?>,
    val comments: List<*>,
    val createdAt: Long,
    val listState: LazyListState,
    val expandedState: androidx.compose.runtime.MutableState<Any?>,
    val title: String,
    val onCommentAction: (Any?, Any?, Any?) -> Unit,
    val commentDraft: androidx.compose.runtime.MutableState<Any?>,
    val replyTarget: androidx.compose.runtime.MutableState<Any?>,
    val editTarget: androidx.compose.runtime.MutableState<Any?>,
    val deleteTarget: androidx.compose.runtime.MutableState<Any?>,
    val reportTarget: androidx.compose.runtime.MutableState<Any?>,
    val shareTarget: androidx.compose.runtime.MutableState<Any?>,
    val pageState: androidx.compose.runtime.MutableState<Any?>,
    val scrollIndex: MutableIntState,
    val onPageChange: (Context) -> Unit,
    val isLoadingMore: Boolean,
    val hasMore: Boolean,
    val sortState: androidx.compose.runtime.MutableState<Any?>,
    val limit: Int?,
    val filterState: androidx.compose.runtime.MutableState<Any?>,
    val visibleCount: MutableIntState,
    val searchState: androidx.compose.runtime.MutableState<Any?>,
    val tabState: androidx.compose.runtime.MutableState<Any?>,
    val selectionState: androidx.compose.runtime.MutableState<Any?>,
    val bannerState: androidx.compose.runtime.MutableState<Any?>,
    val toastState: androidx.compose.runtime.MutableState<Any?>,
    val refreshState: androidx.compose.runtime.MutableState<Any?>,
    val retryState: androidx.compose.runtime.MutableState<Any?>,
    val emptyState: androidx.compose.runtime.MutableState<Any?>,
) : (LazyListScope) -> Unit {
    // Runs whenever the lazy list rebuilds its content; it only registers items, and the
    // composable body runs later for each item the list composes.
    override fun invoke(it: LazyListScope) {
        // The count is read once here from the same items list that the key, contentType and item
        // body receive, so all three index into one list of this size.
        val size = items.size
        // Keys from the selector must be unique, because LazyColumn throws on duplicate keys,
        // while the content type only groups items for composition reuse. composableLambdaInstance
        // wraps the shared body as a tracked composable lambda under a fixed key, and that one
        // instance serves every index.
        it.items(
            count = size,
            key = MessageListSelector(items, 1),
            contentType = MessageListSelector(items, 2),
            itemContent = composableLambdaInstance(
                -468403885, true,
                ChatListItemContent2(
                    items, hapticFeedback, showAnswers, answerList,
                    selectedIndex, pendingAnswer, isSubmitting, errorMessage,
                    isExpanded, focusManager, keyboardController, inputText,
                    coroutineScope, api, pollId, onAnswer, onVote, showDialog,
                    context, onDismiss, isAnonymous, hasVoted, canEdit,
                    allowComments, onOptionClick, onShare, brush, isFinished,
                    pollUser, cornerRadius, showResults, highlighted, counts, onReport,
                    onDelete, isPinned, isLiked, likeCount, menuOpen, confirmOpen,
                    comments, createdAt, listState, expandedState, title, onCommentAction,
                    commentDraft, replyTarget, editTarget, deleteTarget,
                    reportTarget, shareTarget, pageState, scrollIndex, onPageChange, isLoadingMore,
                    hasMore, sortState, limit, filterState, visibleCount,
                    searchState, tabState, selectionState, bannerState, toastState,
                    refreshState, retryState, emptyState)
            )
        )
    }
}
