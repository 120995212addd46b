/*
 * Shows one of three chat bars for an AnimatedContent target, picked by the integer half of the
 * Pair state: 1 gives a search bar, any other nonzero value gives the input bar, and 0 gives the
 * selection toolbar. The class is built with the screen's shared MutableState holders and
 * callbacks. Each time invoke composes, it reads them, derives flags and labels, and wraps the
 * holders into remembered action objects. It then passes everything to ChatSearchBar, ChatInputBar
 * or ChatSelectionBar. The action objects get the holders themselves, not their current values, so
 * they can read and write the same state the bars display.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.SeriesInviteStatus
import app.api.Streak
import app.chat.ChatDetailsCache
import app.chat.ChatMessage
import app.chat.PinnedChatMessage as PinnedMessage
import app.coroutines.SessionStore
import app.ui.chats.ChannelActionTask
import app.ui.chats.ChatActionLambda
import app.ui.chats.ChatActionTask
import app.ui.chats.ChatInputHandler
import app.ui.chats.ChatsActionHandler
import app.ui.chats.MultiStateResetAction
import app.ui.chats.ResetStateAction2
import app.ui.common.RetryAction
import app.ui.main.ActionHandler
import app.ui.main.PinAction
import app.ui.stories.SearchStateAction

/**
 * Most properties are MutableState or MutableIntState holders owned by the caller, and invoke
 * reads them during composition. isVisible goes to nearly every input-mode action, and
 * selectedIds, fallbackId, errorMessage and dialogState go to most selection-mode actions.
 */
class ChatAnimatedContent(
    val chatId: Int?,
    val showActions: Boolean,
    val contacts: SnapshotStateList<ChatMessage>,
    val context: Context,
    val isEditMode: MutableState<Boolean>,
    val isSearching: MutableState<Boolean>,
    val isOnline: MutableState<Boolean>,
    val currentChat: MutableState<PinnedMessage?>,
    val repository: kotlinx.coroutines.CoroutineScope,
    val dataSource: ApiClient,
    val chatName: String,
    val onSelect: (String) -> Unit,
    val onLongClick: (String) -> Unit,
    val onRefresh: () -> Unit,
    val messages: List<ChatMessage>,
    val isBlocked: Boolean,
    val isSelecting: Boolean,
    val isLocked: Boolean,
    val unreadCount: Int?,
    val draftText: MutableState<String?>,
    val draftError: MutableState<String?>,
    val onSend: (() -> Unit)?,
    val inputText: MutableState<String?>,
    val scrollIndex: MutableIntState,
    val pendingIds: MutableState<Boolean>,
    val isReady: MutableState<Boolean>,
    val authorName: String,
    val replyCount: MutableIntState,
    val selection: MutableState<String?>,
    val onDelete: ((Int, String) -> Unit)?,
    val onRetry: (() -> Unit)?,
    val onPin: (() -> Unit)?,
    val onMute: (() -> Unit)?,
    val showBanner: Boolean,
    val subtitle: String,
    val attachments: List<String>,
    val timestamp: Long,
    val seriesState: MutableState<SeriesInviteStatus>,
    val typingUsers: MutableState<List<String>?>,
    val seriesInfo: MutableState<Streak?>,
    val onAccept: () -> Unit,
    val onInvite: () -> Unit,
    val selectedIds: MutableState<Set<String>>,
    val fallbackId: MutableState<String?>,
    val errorMessage: MutableState<String?>,
    val dialogState: MutableState<Boolean>,
    val pendingAction: MutableState<Boolean>,
    val pendingResult: MutableState<Boolean>,
    val scrollState: MutableState<Boolean>,
    val scrollTarget: MutableState<Int?>,
    val selectedItem: MutableState<String?>,
    val titleState: MutableState<String?>,
    val pageIndex: MutableIntState,
    val pageState: MutableState<Boolean>,
    val isLoadingMore: MutableState<Boolean>,
    val isSending: MutableState<Boolean>,
    val isMuted: MutableState<Boolean>,
    val isVisible: MutableState<Boolean>,
    val isPinned: MutableState<Boolean>,
    val isArchived: MutableState<Boolean>,
    val draftSaved: MutableState<Boolean>,
    val hasMore: MutableState<Boolean>,
    val inviteState: MutableState<Boolean>,
    val loadState: MutableState<Boolean>,
    val pinState: MutableState<Boolean>,
    val muteState: MutableState<Boolean>,
    val banState: MutableState<Boolean>,
    val deleteState: MutableState<Boolean>
) {
    @Composable
    fun invoke(AnimatedContent: AnimatedContentScope, state: Pair<Int, String?>) {
        val direction = state.first
        val url = state.second
        // 0 is the only value that leads to selection mode. Every nonzero value that is not 1
        // falls through to the input bar.
        if (direction != 0) {
            // pageState is handed to ChatInputHandler in search mode and to ChannelActionTask in
            // input mode.
            val current = pageState
            if (direction == 1) {
                // Search mode
                val query = titleState.value
                // A remember with no keys builds the object once for this composition slot, so it
                // keeps the titleState holder it first received.
                val onQueryChange = remember { SelectAction(4, titleState) }
                val index = pageIndex.intValue
                val total = messages.size
                // Keyed on messages, so a new list rebuilds both navigators. total is
                // messages.size, so a list of 5 gives total 5, and pageIndex supplies the current
                // position.
                val onPrevious = remember(messages) { MessageIndexAction(messages, pageIndex, 0) }
                val onNext = remember(messages) { MessageIndexAction(messages, pageIndex, 1) }
                val onClose = remember { ChatInputHandler(current, titleState, pageIndex) }
                ChatSearchBar(query, onQueryChange, index, total, onPrevious, onNext, onClose)
            } else {
                // Input mode
                val inputValue = inputText.value
                // This flag is true only when the chat is not blocked and the state carries a
                // string.
                val notifyComposing = !isBlocked && url != null
                // A null second value falls back to the fixed text.
                val typingText = url ?: "\u043F\u0435\u0447\u0430\u0442\u0430\u0435\u0442"
                val selectingOutsideEdit = isSelecting && !isEditMode.value
                // The draft text is hidden while more items are loading.
                val queueInfo = if (isLoadingMore.value) null else draftText.value
                // The reply count is forced to 0 if any of loading, locked, blocked or selecting
                // holds. For example, with isLocked true and replyCount 3, 0 is passed.
                val replies = if (!isLoadingMore.value && !isLocked && !isBlocked && !isSelecting) {
                    replyCount.intValue
                } else 0
                val loadingMore = isLoadingMore.value
                val sending = isSending.value
                val muted = isMuted.value
                val showReady = isReady.value && !isLocked
                val editMode = isEditMode.value
                val streak = seriesInfo.value
                // The label is null whenever the chat is locked, selecting, blocked or loading.
                // Otherwise the checks run in order, so outgoing_pending wins over
                // incoming_pending, and both win over canSendInvite(). An accepted status gets its
                // label only if canSendInvite() returned false.
                val seriesLabel = if (!isLocked && !isSelecting && !isBlocked && !isLoadingMore.value) {
                    when {
                        seriesState.value.status == "outgoing_pending" -> "\u041E\u0436\u0438\u0434\u0430\u0435\u043C \u043F\u0440\u0438\u043D\u044F\u0442\u0438\u044F \u0441\u0435\u0440\u0438\u0438"
                        seriesState.value.status == "incoming_pending" -> "\u041F\u0440\u0438\u043D\u044F\u0442\u044C \u0441\u0435\u0440\u0438\u044E \u0434\u043D\u0435\u0439"
                        seriesState.value.canSendInvite() -> "\u041F\u0440\u0438\u0433\u043B\u0430\u0441\u0438\u0442\u044C \u0432 \u0441\u0435\u0440\u0438\u044E"
                        seriesState.value.status == "accepted" -> "\u041E \u0441\u0435\u0440\u0438\u0438 \u0434\u043D\u0435\u0439"
                        else -> null
                    }
                } else null
                val visible = isVisible.value

                // The first branch applies when unreadCount is positive, whatever the draft is.
                // The second applies only when that fails and the draft is an image path, and it
                // does not check isSelecting. With a null unreadCount and an image-path draft,
                // ResetStateAction2 is used.
                val quickAction: (() -> Unit)? =
                    if (!isLocked && !isBlocked && !isLoadingMore.value && !isSelecting && unreadCount != null && unreadCount > 0) {
                        remember(draftText, draftError, onSend) {
                            SearchStateAction(onSend, isVisible, draftText, draftError, isPinned, isArchived, draftSaved, 1)
                        }
                    } else if (!isLocked && !isBlocked && !isLoadingMore.value &&
                        ImageFileReader.isImagePath(draftText.value)
                    ) {
                        remember(draftText) { ResetStateAction2(isVisible, draftText, draftSaved, 12) }
                    } else null

                // The send action needs only an unlocked, unblocked chat and a non-null onSend.
                // The long key list rebuilds it whenever isSelecting, chatName, unreadCount,
                // authorName or onSend change.
                val sendAction: (() -> Unit)? = if (!isLocked && !isBlocked && onSend != null) {
                    remember(
                        isSelecting, chatName, inputText, draftText, scrollIndex, pendingIds, isEditMode,
                        isReady, unreadCount, authorName, replyCount, selection, onSend
                    ) {
                        ChatSendAction(
                            isSelecting, chatName, unreadCount, authorName, onSend, isVisible, inputText,
                            draftText, scrollIndex, pendingIds, isEditMode, isReady, replyCount, selection
                        )
                    }
                } else null

                // Delete needs a positive unreadCount, a non-null onDelete, and none of locked,
                // blocked, selecting or loading.
                val deleteAction: (() -> Unit)? =
                    if (!isLocked && !isBlocked && !isSelecting && !isLoadingMore.value &&
                        unreadCount != null && unreadCount > 0 && onDelete != null
                    ) {
                        remember(onDelete, unreadCount, authorName) {
                            ActionHandler(onDelete, unreadCount, authorName, isVisible, 14)
                        }
                    } else null

                // Retry adds two conditions to those of delete: edit mode must be off and hasMore
                // must be true.
                val retryAction: (() -> Unit)? =
                    if (!isLocked && !isBlocked && !isSelecting && !isEditMode.value && !isLoadingMore.value &&
                        hasMore.value && unreadCount != null && unreadCount > 0 && onRetry != null
                    ) {
                        remember(onRetry) { RetryAction(onRetry, isVisible, 19) }
                    } else null

                // Copy and invite check only blocked and a positive unreadCount. They stay
                // available in a locked chat.
                val copyAction: (() -> Unit)? = if (!isBlocked && unreadCount != null && unreadCount > 0) {
                    remember(inputText, unreadCount, context) {
                        ActionHandler(isVisible, context, inputText, unreadCount, 15)
                    }
                } else null

                val inviteAction: (() -> Unit)? = if (!isBlocked && unreadCount != null && unreadCount > 0) {
                    remember { StateUpdater(11, isVisible, inviteState) }
                } else null

                // Pin requires hasPendingIds to be false and mute requires it to be true, so while
                // selecting at most one of them is offered. In edit mode, pin also needs loadState
                // to be true.
                val pinAction: (() -> Unit)? =
                    if (isSelecting && !hasPendingIds(pendingIds) && onPin != null &&
                        (!isEditMode.value || loadState.value)
                    ) {
                        remember { StateUpdater(12, isVisible, pinState) }
                    } else null

                val muteAction: (() -> Unit)? = if (isSelecting && hasPendingIds(pendingIds) && onMute != null) {
                    remember { StateUpdater(8, isVisible, muteState) }
                } else null

                // The ban action depends only on showBanner.
                val banAction: (() -> Unit)? = if (showBanner) {
                    remember { StateUpdater(9, isVisible, banState) }
                } else null

                // Dismiss is always supplied and is tied to deleteState.
                val dismissAction = remember { StateUpdater(10, isVisible, deleteState) }
                // Rebuilt when any listed key changes. It also receives deleteState, which
                // dismissAction uses too.
                val seriesAction = remember(
                    seriesState, unreadCount, typingUsers, repository, dataSource, seriesInfo, context, onRefresh
                ) {
                    ChatActionTask(
                        isVisible, seriesState, unreadCount, repository, typingUsers, context, dataSource,
                        seriesInfo, onRefresh, deleteState
                    )
                }
                val onVisibilityChange = remember { SelectAction(3, isVisible) }
                // This uses a different ChannelActionTask constructor from the one in selection
                // mode. It receives pageState as current.
                val resetAction = remember {
                    ChannelActionTask(isVisible, selectedIds, fallbackId, errorMessage, dialogState, current)
                }

                ChatInputBar(
                    inputValue,
                    subtitle,
                    notifyComposing,
                    typingText,
                    attachments,
                    selectingOutsideEdit,
                    timestamp,
                    queueInfo,
                    replies,
                    isLocked,
                    isBlocked,
                    loadingMore,
                    sending,
                    muted,
                    showReady,
                    editMode,
                    streak,
                    dismissAction,
                    seriesLabel,
                    seriesAction,
                    visible,
                    onVisibilityChange,
                    resetAction,
                    sendAction,
                    quickAction,
                    deleteAction,
                    retryAction,
                    copyAction,
                    inviteAction,
                    pinAction,
                    muteAction,
                    banAction,
                    onAccept,
                    onInvite
                )
            }
        } else {
            // Selection mode
            val selectedCount = selectedMessageCount(contacts, selectedIds)
            val singleOnline = selectedCount == 1 && isOnline.value
            // The first element of the set is used. If the set is empty, fallbackId is used. If
            // both are empty, null makes isCurrentSelected false.
            val selectedId = selectedIds.value.firstOrNull() ?: fallbackId.value
            val isCurrentSelected = if (selectedId != null) {
                // The chosen id is compared with the id of the pinned message held in currentChat.
                // A null currentChat gives false.
                currentChat.value?.id == selectedId
            } else false
            // Series is shown only in edit mode, with exactly one selected message and a non-null
            // chatId. A missing cache entry or a null inviteAppUrl is treated as blank, so it
            // gives false, as does a URL of only spaces.
            val showSeries = if (isEditMode.value && selectedMessageCount(contacts, selectedIds) == 1 && chatId != null) {
                val name = ChatDetailsCache.get(chatId)?.inviteAppUrl?.trim()
                !(name ?: "").isBlank()
            } else false
            // showActions alone is not enough, because exactly one message must also be selected.
            val showAll = showActions && selectedMessageCount(contacts, selectedIds) == 1
            val count = selectedMessageCount(contacts, selectedIds)
            // True only when exactly one message is selected, its id resolves through the set or
            // fallbackId, findMessage locates it in contacts, and SessionStore.isOwnMessage
            // accepts it.
            val canUseMessage = if (selectedMessageCount(contacts, selectedIds) == 1) {
                val id = selectedIds.value.firstOrNull() ?: fallbackId.value
                if (id == null) {
                    false
                } else {
                    val message = findMessage(contacts, id)
                    message != null && SessionStore.isOwnMessage(message)
                }
            } else false

            // Created once with no keys. It shares the selection and dialog holders with the other
            // selection actions.
            val clearAction = remember {
                MultiStateResetAction(selectedIds, fallbackId, errorMessage, dialogState, 6)
            }
            // Keyed on contacts and context, so a new list or context builds a new task bound to
            // them.
            val channelAction = remember(contacts, context) {
                ChannelActionTask(contacts, context, selectedIds, fallbackId, errorMessage, dialogState, 9)
            }
            // isEditMode is both a key and a constructor argument, so the handler can toggle edit
            // mode through the same holder.
            val editAction = remember(isEditMode, chatId, context) {
                ChatsActionHandler(chatId, context, isEditMode, selectedIds, fallbackId, errorMessage, dialogState)
            }
            // pendingAction and pendingResult are handed to this action alone in this method.
            val nextAction = remember(contacts, context) {
                ChatActionLambda(
                    context, selectedIds, fallbackId, contacts, pendingAction, pendingResult, errorMessage, dialogState
                )
            }
            // scrollState and scrollTarget are passed here only, so this is the action in this
            // method with access to the list's scroll holders.
            val replyAction = remember(contacts) {
                ReplyAction2(contacts, selectedIds, fallbackId, scrollState, scrollTarget, errorMessage, dialogState, 1)
            }
            // Rebuilt when any of the eleven keys changes. selectedIds, fallbackId, errorMessage,
            // dialogState and selectedItem are passed without being keys.
            val pinAction = remember(
                isSearching, isOnline, context, contacts, currentChat, repository, dataSource, chatName,
                onSelect, onLongClick, onRefresh
            ) {
                PinAction(
                    context, isSearching, isOnline, contacts, selectedIds, fallbackId, currentChat, errorMessage,
                    dialogState, repository, dataSource, chatName, selectedItem, onSelect, onLongClick, onRefresh
                )
            }
            // Holds only dialogState, so it can affect that flag and none of the selection
            // holders.
            val dismissAction = remember { DismissAction(17, dialogState) }

            // count, singleOnline and canUseMessage all come from the same selectedMessageCount
            // result, so they agree within one composition.
            ChatSelectionBar(
                count,
                singleOnline,
                canUseMessage,
                showSeries,
                showAll,
                isCurrentSelected,
                clearAction,
                channelAction,
                editAction,
                nextAction,
                replyAction,
                pinAction,
                dismissAction
            )
        }
    }
}
