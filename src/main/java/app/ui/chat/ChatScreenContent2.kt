/*
 * Builds the chat screen's content for one numeric state. A holder object keeps the caller's state
 * holders, flags and callbacks, and its composable invoke picks a panel from ChatComposables by
 * targetState. It hands that panel wiring objects built from those holders. Most wiring objects
 * are created inside remember, so they survive recomposition and are rebuilt only when their
 * listed keys change. Panels get either plain values read from holders, which subscribe this
 * composable to those holders, or the holders themselves wrapped in action objects, so writes land
 * in the same MutableState instances the caller passed in.
 */
package app.ui.chat

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import app.api.ApiClient
import app.chat.ChatMessage
import app.model.User
import app.ui.chats.ChannelActionTask
import app.ui.chats.ContactsAction
import app.ui.common.StateCallback
import java.io.File

/**
 * Creates no MutableState of its own: every holder handed to an action object comes from the
 * constructor. Plain values such as isOnline, canSend, chatTitle and reactions are fixed for this
 * instance. MutableState and MutableIntState fields can change and are read in invoke to drive
 * recomposition.
 */
class ChatScreenContent2(
    val messages: SnapshotStateList<ChatMessage>,
    val context: Context,
    val members: List<Any>,
    val chatRepository: CoroutineScope,
    val onSend: (Any?) -> Unit,
    val onBack: (Any?) -> Unit,
    val inputText: MutableState<String>,
    val navigator: ApiClient,
    val chatId: String,
    val onMessageAction: (Any?, Any?, Any?) -> Unit,
    val onDismiss: () -> Unit,
    val isLoading: MutableState<Boolean>,
    val draft: MutableState<String>,
    val attachments: MutableState<List<File>>,
    val pendingMessages: MutableState<List<ChatMessage>>,
    val selectedItems: MutableState<Set<String>>,
    val selectionMode: MutableState<Boolean>,
    val visibleMessages: MutableState<List<ChatMessage>>,
    val isScrolling: MutableState<Boolean>,
    val firstVisibleIndex: MutableIntState,
    val listState: LazyListState,
    val onScrollToEnd: (Any?) -> Unit,
    val isOnline: Boolean,
    val isTyping: Boolean,
    val isEditable: Boolean,
    val replyTarget: MutableState<ChatMessage?>,
    val isSending: MutableState<Boolean>,
    val errorText: MutableState<String?>,
    val retryCount: MutableState<Int>,
    val errorMessage: MutableState<String?>,
    val onRetry: (Any?, Any?, Any?, Any?, Any?) -> Unit,
    val mediaList: MutableState<List<ChatMessage>>,
    val selectedMedia: MutableState<List<File>>,
    val searchQuery: MutableState<String>,
    val searchResults: MutableState<List<ChatMessage>>,
    val onSearchSubmit: () -> Unit,
    val highlightIndex: MutableIntState,
    val pinnedMessage: MutableState<ChatMessage?>,
    val isRecording: MutableState<Boolean>,
    val onRecordClick: (Any?) -> Unit,
    val canSend: Boolean,
    val chatTitle: String,
    val chatMenu: Function2<String, String, Unit>,
    val reactions: Map<String, Int>,
    val onMenuClick: (Any?) -> Unit,
    val isAtBottom: MutableState<Boolean>,
    val showScrollButton: MutableState<Boolean>,
    val isMuted: MutableState<User?>,
    val currentUser: MutableState<User?>,
    val draftMode: MutableState<String>,
    val uploadProgress: MutableState<Int>,
    val contactsList: MutableState<List<String>>,
    val contactsFilter: MutableState<String>,
    val selectedFiles: MutableState<List<ChatMessage>>,
    val showEmoji: MutableState<Boolean>,
    val showDialog: MutableState<Boolean>,
    val suggestions: MutableState<List<String>>,
    val suggestionsVisible: MutableState<Boolean>,
    val pendingText: MutableState<String>,
    val cursorPosition: MutableIntState,
    val typingUsers: MutableState<List<String>>,
    val readReceipts: MutableState<Map<String, List<String>>>,
    val reactionPicker: MutableState<ChatMessage?>,
    val pollState: MutableState<Boolean>,
    val selectedReaction: MutableState<String?>,
    val pollDialogVisible: MutableState<Boolean>
) {

    // Renders the panel for targetState. The AnimatedContentScope is only forwarded to
    // AnimatedScrollCallback in the default branch. Values 0, 1, 3, 4, 5 and 7 have their own
    // branches, and every other value, including 2 and 6, falls to the message input panel. Each
    // branch calls remember at its own position, so switching targetState drops the objects
    // remembered by the branch it leaves and builds fresh ones on return.
    @Composable
    fun invoke(scope: AnimatedContentScope, targetState: Int) {
        when (targetState) {
            0 -> {
                // Keyed only on messages, so this object survives recomposition as long as the
                // same list instance is passed.
                val onMessagesAction = remember(messages) {
                    MessageStateAction(
                        messages, isAtBottom, showScrollButton, isMuted, currentUser, draftMode, uploadProgress, 0
                    )
                }
                // Rebuilt when context or members changes. It shares the isAtBottom holder with
                // the message action above, so both work on one flag.
                val onContactsAction = remember(context, members) {
                    ContactsAction(context, members, isAtBottom, contactsList, contactsFilter, 10)
                }
                ChatComposables.ContactsPanel(onMessagesAction, onContactsAction)
            }
            1 -> {
                // Reserves space equal to the navigation bar inset height and shows nothing else.
                Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
            }
            3 -> {
                ChatComposables.PlaceholderPanel()
            }
            4 -> {
                // Reading isLoading.value here means this branch recomposes and swaps panels when
                // the flag flips: true gives the action buttons, false the restricted notice.
                if (isLoading.value) {
                    // Read in composition rather than inside the action, so ActionButtonPanel gets
                    // current values and recomposes when recording or dialog state changes.
                    val recording = isRecording.value
                    val dialogVisible = showDialog.value
                    // The keys are the holders and callbacks themselves. Changing the value inside
                    // a holder does not rebuild the task, because the task keeps the holder and
                    // reads through it.
                    val onAction = remember(
                        isLoading, errorText, context, onDismiss, isRecording, onRecordClick, chatRepository,
                        navigator, chatId
                    ) {
                        ChannelActionTask(
                            context, onDismiss, onRecordClick, chatRepository, showDialog, isLoading, errorText,
                            isRecording, navigator, chatId
                        )
                    }
                    ChatComposables.ActionButtonPanel(recording, dialogVisible, onAction)
                } else {
                    // A null errorMessage falls back to the fixed text. An empty string is not
                    // null, so it is shown as is.
                    val message = errorMessage.value
                    ChatComposables.RestrictedPanel(
                        message = message ?: "Отправка сообщений ограничена"
                    )
                }
            }
            5 -> {
                // Both values are read here, so ConfirmPanel recomposes when sending starts or the
                // emoji state toggles.
                val sending = isSending.value
                val emojiVisible = showEmoji.value
                val onConfirm = remember(
                    chatId, isSending, onDismiss, chatRepository, navigator, context, errorText, retryCount,
                    isScrolling, errorMessage, onRetry, mediaList, selectedMedia, searchQuery, searchResults,
                    onSearchSubmit, isLoading, highlightIndex, pinnedMessage, messages, onSend, onBack, inputText
                ) {
                    // Besides its keys, ConfirmAction also gets the showEmoji and selectedFiles
                    // holders, so it can change the same emoji flag the panel reads above.
                    ConfirmAction(
                        chatId, onDismiss, chatRepository, showEmoji, isSending, context, onRetry, navigator,
                        errorText, retryCount, isScrolling, errorMessage, mediaList, selectedMedia, searchQuery,
                        searchResults, onSearchSubmit, isLoading, highlightIndex, pinnedMessage, messages,
                        selectedFiles, onSend, onBack, inputText
                    )
                }
                ChatComposables.ConfirmPanel(sending, emojiVisible, onConfirm)
            }
            7 -> {
                val onAction = remember(
                    messages, chatRepository, onSend, onBack, inputText, navigator, chatId, onMessageAction,
                    context, onDismiss, isLoading, draft, attachments, pendingMessages, selectedItems,
                    selectionMode, visibleMessages, isScrolling, firstVisibleIndex, listState, onScrollToEnd,
                    isOnline, isTyping, isEditable, replyTarget
                ) {
                    // SendAction receives the same holders, in the same order, as SendCallback in
                    // the default branch.
                    SendAction(
                        context, chatRepository, messages, onMessageAction, isMuted, selectedFiles, onSend, onBack,
                        inputText, navigator, chatId, onDismiss, isLoading, draft, attachments, pendingMessages,
                        selectedItems, selectionMode, visibleMessages, isScrolling, firstVisibleIndex, currentUser,
                        listState, onScrollToEnd, isOnline, isTyping, isEditable, replyTarget
                    )
                }
                ChatComposables.SendActionPanel(onAction)
            }
            else -> {
                // Each value is read once per composition and passed down as a plain value, which
                // subscribes this branch to every holder read here.
                val user = currentUser.value
                val mutedUser = isMuted.value
                val loading = isLoading.value
                // canSend holds only while no scroll is under way: canSend true with isScrolling
                // true gives false.
                val canSendNow = canSend && !isScrolling.value
                val visible = visibleMessages.value
                val firstIndex = firstVisibleIndex.intValue
                val canSendWhileIdle = canSend && !isScrolling.value
                // Only the size is passed, so an empty pending list gives 0.
                val pendingCount = pendingMessages.value.size
                // Both helpers take the holders rather than their values.
                val hasSelection = ChatComposables.hasSelectedItems(selectedItems)
                val inSelectionMode = ChatComposables.isSelectionModeOn(selectionMode)
                val suggestionList = suggestions.value
                // Only offered while there are suggestions to show
                val onSuggestionsAction = if (suggestions.value.isNotEmpty()) {
                    // Remembered inside the branch, so it exists only while suggestions is
                    // non-empty. When the list empties and fills again, a new StateAction is
                    // created and the panel gets null in between.
                    remember { StateAction(13, suggestionsVisible) }
                } else {
                    null
                }
                val pending = pendingText.value
                val cursor = cursorPosition.intValue
                // Keyed on the holder, so a new setter is made only when a different
                // visibleMessages holder is passed.
                val onVisibleMessagesChange = remember(visibleMessages) { StateValueSetter(0, visibleMessages) }
                val onSelectedItemsChange = remember(selectedItems) { StateValueSetter(1, selectedItems) }
                val onSelectionModeChange = remember(selectionMode) { StateValueSetter(2, selectionMode) }
                // Without keys, this object is created on the first composition of this branch and
                // reused until the branch leaves composition.
                val onTypingAction = remember { TwoStateAction(7, typingUsers, readReceipts) }
                val onPendingTextAction = remember { StateAction(12, pendingText) }
                val onCurrentUserAction = remember { StateAction(14, currentUser) }
                val onMutedAction = remember { StateAction(15, isMuted) }
                // The 25 keys include function-typed values, which compare by equality. A caller
                // that passes a fresh lambda on each recomposition therefore rebuilds this
                // callback every time.
                val onSendMessage = remember(
                    messages, chatRepository, onSend, onBack, inputText, navigator, chatId, onMessageAction,
                    context, onDismiss, isLoading, draft, attachments, pendingMessages, selectedItems,
                    selectionMode, visibleMessages, isScrolling, firstVisibleIndex, listState, onScrollToEnd,
                    isOnline, isTyping, isEditable, replyTarget
                ) {
                    SendCallback(
                        context, chatRepository, messages, onMessageAction, isMuted, selectedFiles, onSend, onBack,
                        inputText, navigator, chatId, onDismiss, isLoading, draft, attachments, pendingMessages,
                        selectedItems, selectionMode, visibleMessages, isScrolling, firstVisibleIndex, currentUser,
                        listState, onScrollToEnd, isOnline, isTyping, isEditable, replyTarget
                    )
                }
                // Uses the same keys and arguments as onSendMessage, so the two are always rebuilt
                // together.
                val onSendWithOptions = remember(
                    messages, chatRepository, onSend, onBack, inputText, navigator, chatId, onMessageAction,
                    context, onDismiss, isLoading, draft, attachments, pendingMessages, selectedItems,
                    selectionMode, visibleMessages, isScrolling, firstVisibleIndex, listState, onScrollToEnd,
                    isOnline, isTyping, isEditable, replyTarget
                ) {
                    SendWithOptionsCallback(
                        context, chatRepository, messages, onMessageAction, isMuted, selectedFiles, onSend, onBack,
                        inputText, navigator, chatId, onDismiss, isLoading, draft, attachments, pendingMessages,
                        selectedItems, selectionMode, visibleMessages, isScrolling, firstVisibleIndex, currentUser,
                        listState, onScrollToEnd, isOnline, isTyping, isEditable, replyTarget
                    )
                }
                // Wraps the reactionPicker holder, so the panel can change which message the
                // picker targets.
                val onReactionPickerAction = remember { StateAction(16, reactionPicker) }
                // reactions is a Map and compares by content. A new but equal map does not rebuild
                // this callback, while any change to a count does.
                val onReaction = remember(
                    messages, onMessageAction, chatRepository, onSend, onBack, inputText, listState, onScrollToEnd,
                    chatId, onDismiss, reactions, context, navigator, pendingMessages, selectedItems, selectionMode
                ) {
                    ReactionCallback(
                        onMessageAction, chatRepository, currentUser, messages, selectedFiles, onSend, onBack,
                        inputText, onDismiss, reactions, context, listState, onScrollToEnd, chatId, navigator,
                        pendingMessages, selectedItems, selectionMode
                    )
                }
                // Keyed on 15 values; currentUser and selectedFiles are handed over as holders, so
                // the callback reads their latest contents.
                val onMessageActionCallback = remember(
                    chatRepository, context, messages, listState, onMessageAction, onSend, onBack, inputText,
                    navigator, onScrollToEnd, chatId, onDismiss, pendingMessages, selectedItems, selectionMode
                ) {
                    MessageActionCallback(
                        chatRepository, currentUser, context, messages, onMessageAction, onDismiss, listState,
                        selectedFiles, onSend, onBack, inputText, onScrollToEnd, chatId, navigator, pendingMessages,
                        selectedItems, selectionMode
                    )
                }
                // The only callback here keyed on draft and replyTarget alongside the online,
                // typing and editable flags.
                val onReply = remember(
                    messages, onMessageAction, chatRepository, onSend, onBack, inputText, listState, onScrollToEnd,
                    chatId, onDismiss, navigator, isOnline, isTyping, isEditable, draft, replyTarget, context
                ) {
                    ReplyCallback(
                        messages, onMessageAction, chatRepository, currentUser, selectedFiles, onSend, onBack,
                        inputText, listState, onDismiss, onScrollToEnd, chatId, navigator, isOnline, isTyping,
                        isEditable, draft, replyTarget, context
                    )
                }
                // onAttachment and onMedia share identical keys and arguments and differ only in
                // the class built.
                val onAttachment = remember(
                    messages, onMessageAction, chatRepository, onSend, onBack, inputText, listState, onScrollToEnd,
                    chatId, onDismiss, navigator, context
                ) {
                    AttachmentCallback(
                        messages, onMessageAction, chatRepository, currentUser, selectedFiles, onSend, onBack,
                        inputText, listState, onDismiss, onScrollToEnd, chatId, navigator, context
                    )
                }
                val onMedia = remember(
                    messages, onMessageAction, chatRepository, onSend, onBack, inputText, listState, onScrollToEnd,
                    chatId, onDismiss, navigator, context
                ) {
                    MediaCallback(
                        messages, onMessageAction, chatRepository, currentUser, selectedFiles, onSend, onBack,
                        inputText, listState, onDismiss, onScrollToEnd, chatId, navigator, context
                    )
                }
                // The only callback that takes the AnimatedContentScope. Because scope is also a
                // key, a new scope from the caller rebuilds it.
                val onAnimatedScroll = remember(
                    scope, context, messages, onMessageAction, chatRepository, onSend, onBack, inputText, listState,
                    onScrollToEnd, chatId, onDismiss, navigator
                ) {
                    AnimatedScrollCallback(
                        scope, messages, onMessageAction, chatRepository, currentUser, context, selectedFiles, onSend,
                        onBack, inputText, listState, onDismiss, onScrollToEnd, chatId, navigator
                    )
                }
                // These three wrappers take no keys and are kept for as long as this branch stays
                // composed.
                val onPollAction = remember { StateAction(10, pollState) }
                val onReactionSelect = remember { StateCallback(29, selectedReaction) }
                val onPollDialogAction = remember { StateAction(11, pollDialogVisible) }
                // Passes 41 arguments by position. Reordering them here or the parameters there
                // could silently swap values of the same type, such as the Boolean flags or the
                // two Int values firstIndex and cursor.
                ChatComposables.MessageInputPanel(
                    user, mutedUser, isOnline, isTyping, loading, canSendNow, visible, onVisibleMessagesChange,
                    firstIndex, canSendWhileIdle, pendingCount, hasSelection, inSelectionMode, onSelectedItemsChange,
                    onSelectionModeChange, onTypingAction, suggestionList, onSuggestionsAction, pending,
                    onPendingTextAction, chatId, chatTitle, members, navigator, onCurrentUserAction, onMutedAction,
                    chatMenu, onSendMessage, onSendWithOptions, onReactionPickerAction, onReaction,
                    onMessageActionCallback, onReply, onAttachment, onMedia, onAnimatedScroll, onPollAction,
                    onReactionSelect, onPollDialogAction, cursor, onMenuClick
                )
            }
        }
    }
}
