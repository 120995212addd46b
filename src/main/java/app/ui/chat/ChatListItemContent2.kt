/*
 * Renders one row of a reverse-indexed chat list, picking a date separator chip, a grouped bubble
 * or a single message bubble from the runtime type of the entry. For groups and single messages,
 * each message is first swapped for the copy in messageList with the same id, so changes to that
 * list show even when the entry holds an older snapshot. Display flags are then derived from
 * shared MutableState holders (selection, highlight, search, mute, reactions). Remembered action
 * objects that receive those holders are built next, and everything is handed positionally to
 * MessageGroupContent or MessageBubble. The caller must pass an index from 0 to items.lastIndex.
 */
package app.ui.chat

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.GroupClickAction
import common.MessageLongPressAction
import common.ReactionMapAction
import common.ReactionPickAction
import feedback.HapticHighlightAction
import gesture.SwipeSelectAction
import app.chat.ChatPalette
import model.Message
import profile.AvatarClickAction
import store.FileStore

/**
 * The index counts from the end of items: with 5 entries, index 0 draws items[4] and index 4 draws
 * items[0]. An index above lastIndex gives a negative position, and a negative index runs past the
 * end; both throw instead of drawing. Most parameters are state holders passed through unchanged,
 * so callers share their values with every other row.
 */
@Composable
internal fun LazyItemScope.ChatListItemContent2(
    items:                 List<ChatListEntry>,
    hapticFeedback:        HapticFeedback,
    isCurrentUser:         Boolean,
    messageList:           SnapshotStateList<Message>,
    selectedIds:           MutableState<Set<String>>,
    isSelectionMode:       MutableState<Boolean>,
    highlightedId:         MutableState<String?>,
    replyState:            MutableState<Message?>,
    focusedState:          MutableState<String?>,
    focusManager:          FocusManager,
    keyboardController:    SoftwareKeyboardController?,
    inputText:             MutableState<String>,
    audioPlayer:           CoroutineScope,
    fileStore:             FileStore,
    chatId:                String,
    onRetry:               (String) -> Unit,
    onDelete:              (String) -> Unit,
    menuState:             MutableState<Boolean>,
    context:               Context,
    onLongPress:           () -> Unit,
    isMuted:               MutableState<Boolean>,
    dismissState:          MutableState<Boolean>,
    linkState:             MutableState<Boolean>,
    isGroup:               Boolean,
    onReact:               (String) -> Unit,
    onForward:             (String) -> Unit,
    backgroundBrush:       Brush,
    isSelected:            Boolean,
    palette:               ChatPalette,
    cornerRadius:          Float,
    hasReactions:          Boolean,
    reactionState:         MutableState<Boolean>,
    avatarMap:             Map<String, Any?>,
    onCopy:                (String) -> Unit,
    onShare:               (String) -> Unit,
    reactedIds:            MutableState<Set<String>>,
    isExpanded:            MutableState<Boolean>,
    menuExpanded:          MutableState<Boolean>,
    selectedState:         MutableState<Boolean>,
    keyboardState:         MutableState<Boolean>,
    messageIds:            List<Int>,
    timestamp:             Long,
    listState:             LazyListState,
    searchState:           MutableState<Boolean>,
    searchQuery:           String,
    onSearch:              (Any?, Any?, Any?) -> Unit,
    draftState:            MutableState<String>,
    typingState:           MutableState<Boolean>,
    attachState:           MutableState<Boolean>,
    voiceState:            MutableState<Boolean>,
    linkPreviewState:      MutableState<Boolean>,
    recordingState:        MutableState<Boolean>,
    scrollAnchor:          MutableState<Int>,
    visibleCount:          MutableIntState,
    onTapMessage:          (String) -> Unit,
    isEditable:            Boolean,
    isPinned:              Boolean,
    pendingState:          MutableState<Boolean>,
    unreadIndex:           Int?,
    searchTextState:       MutableState<String>,
    matchIndex:            MutableIntState,
    typingUsers:           MutableState<String?>,
    mentionState:          MutableState<Boolean>,
    quoteState:            MutableState<Boolean>,
    selectionState:        MutableState<Boolean>,
    menuExpandState:       MutableState<Boolean>,
    pickerState:           MutableState<Boolean>,
    uploadState:           MutableState<Boolean>,
    avatarState:           MutableState<Boolean>,
    index:                 Int,
)
{
    // Entries are laid out from the end of the list
    when (val item = items[items.lastIndex - index])
    {
        is DateSeparatorEntry ->
        {
            // The separator takes the full row width with vertical padding and centres its label
            // chip in it.
            Box(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), contentAlignment = Alignment.Center)
            {
                // Clipping comes before background so the fill follows the rounded shape, and the
                // inner padding after background sizes the chip around the text. The fill is a
                // semi-transparent black.
                Text(text = item.label, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(Color(0x99000000)).padding(horizontal = 14.dp, vertical = 6.dp))
            }
        }
        is MessageGroupEntry ->
        {
            // Each id lookup scans messageList from the start. A group of m messages therefore
            // costs up to m full scans, and a message missing from the list keeps the entry's own
            // copy.
            val resolvedMessages = item.messages.map { msg ->
                messageList.firstOrNull { it.id == msg.id } ?: msg
            }
            // The group is rebuilt with its original id but the resolved messages, so
            // anchorMessage and isOutgoing read current data.
            val group = MessageGroupEntry(item.id, resolvedMessages)
            val groupIds = resolvedMessages.map { it.id }
            // An empty group never counts as fully selected, because all on an empty list would
            // otherwise return true.
            val allSelected = groupIds.isNotEmpty() && groupIds.all { selectedIds.value.contains(it) }
            // Highlighting is off in selection mode. It also needs a non-null anchor id, so a null
            // highlightedId cannot match a group without an anchor.
            val isHighlighted = !isSelectionMode.value && group.anchorMessage()?.id != null &&
                highlightedId.value == group.anchorMessage()?.id
            // Reactions with the same emoji are merged across the whole group
            val mergedReactions = resolvedMessages.flatMap { it.reactions }
                .groupBy { it.emoji }
                .map { (_, sameEmoji) ->
                    sameEmoji.first().copy(count = sameEmoji.sumOf { it.count }, reactedByMe = sameEmoji.any { it.reactedByMe })
                }
            // In selection mode no long-press action exists and null is passed on. Otherwise the
            // action is remembered against its keys; selectedIds, replyState and highlightedId are
            // passed as holders, not as values.
            val onGroupLongPress = if (isSelectionMode.value) null else remember(hapticFeedback, isCurrentUser, messageList, groupIds) {
                MessageTapAction(hapticFeedback, isCurrentUser, groupIds, messageList, selectedIds, replyState, highlightedId)
            }
            // Only rows not marked as the current user's, and only outside selection mode, allow
            // interaction. For example, isCurrentUser true gives false whatever the mode is.
            val canInteract = !isCurrentUser && !isSelectionMode.value
            val outgoing = group.isOutgoing()
            // The click action is rebuilt whenever the rebuilt group or its resolved list changes,
            // which happens when an equality check on them fails.
            val onGroupClick = remember(group, resolvedMessages, hapticFeedback) {
                GroupClickAction(group, resolvedMessages, hapticFeedback, focusedState, highlightedId, 11)
            }
            MessageGroupBubble(canInteract, outgoing, onGroupClick)
            {
                // Arguments are positional, so their order must match MessageGroupContent exactly.
                // Swapping two values of the same type, such as two Booleans, would compile and
                // misbehave silently. The row's position (items, index) is passed on as well.
                MessageGroupContent(
                    group, isHighlighted, isCurrentUser, focusManager, keyboardController, messageList, groupIds,
                    onGroupLongPress, inputText, hapticFeedback, audioPlayer, fileStore, chatId, onRetry, onDelete,
                    menuState, context, onLongPress, items, index, Modifier, isMuted, isSelectionMode, selectedIds,
                    replyState, highlightedId, dismissState, linkState, isGroup, allSelected, resolvedMessages,
                    onReact, onForward, backgroundBrush, isSelected, palette, cornerRadius, hasReactions,
                    reactionState, mergedReactions, avatarMap, onCopy, onShare, reactedIds, isExpanded,
                    menuExpanded, selectedState, keyboardState,
                )
            }
        }
        is MessageEntry ->
        {
            // A single message is resolved against the live list the same way a group member is,
            // falling back to the entry's own copy.
            val message = messageList.firstOrNull { it.id == item.message.id } ?: item.message
            // The box gives every variant below the full row width.
            Box(modifier = Modifier.fillMaxWidth())
            {
                // The deleted check comes first, so a deleted message never shows system text or a
                // bubble, even if it has them.
                if (message.isDeleted)
                {
                    DeletedMessage(message)
                }
                else
                {
                    // Any non-blank system text turns the row into an event line instead of a
                    // bubble. Null, empty and blank texts all fall through to the normal bubble.
                    val text = message.systemText
                    // A voice_call systemType or the keyword in the text marks a call event; the
                    // keyword match ignores case.
                    if (!text.isNullOrBlank())
                    {
                        // Russian keyword for "call"
                        if (message.systemType == "voice_call" || text.contains("\u0437\u0432\u043e\u043d\u043e\u043a", ignoreCase = true))
                        {
                            // A stored callStatus is used as is. Only a blank one is derived from
                            // the text, and the result is then either "missed" or "ended".
                            var status = message.callStatus
                            if (status.isBlank())
                            {
                                // Without a stored status, missed/declined/unanswered/cancelled wording means "missed"
                                status = if (text.contains("\u041f\u0440\u043e\u043f\u0443\u0449\u0435\u043d", ignoreCase = true) ||
                                    text.contains("\u043e\u0442\u043a\u043b\u043e\u043d", ignoreCase = true) ||
                                    text.contains("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430", ignoreCase = true) ||
                                    text.contains("\u041e\u0442\u043c\u0435\u043d\u0451\u043d", ignoreCase = true)
                                ) "missed" else "ended"
                            }
                            // Call events get their own row with the final status string.
                            CallEventMessage(text, status)
                        }
                        else
                        {
                            // Non-call system text is shown plainly with no status.
                            SystemMessage(text)
                        }
                    }
                    else
                    {
                        // Selection is a membership test on the current set of selected ids.
                        val isMessageSelected = selectedIds.value.contains(message.id)
                        // As with groups, a highlight never shows while selection mode is on.
                        val isHighlighted = !isSelectionMode.value && highlightedId.value == message.id
                        // The first case holds only in selection mode with non-blank search text.
                        // matchIndex picks a position in messageIds, which gives a position in
                        // messageList, and that message's id is compared. For example, messageIds
                        // [3, 8] with matchIndex 1 checks messageList[8]. An out-of-range value at
                        // either step yields null and no match. A typingUsers value equal to this
                        // id also counts.
                        val isSearchMatch = (isSelectionMode.value && !searchTextState.value.isBlank() &&
                            messageIds.getOrNull(matchIndex.intValue)?.let { messageList.getOrNull(it) }?.id == message.id) ||
                            typingUsers.value == message.id
                        // The same reversed position is passed, so group edges are measured in
                        // list order, not display order.
                        val (isFirstInGroup, isLastInGroup) = groupEdges(items.lastIndex - index, items)
                        val bubbleColors = palette.bubbleColors
                        // A selected row uses a fixed white bubble. Otherwise the palette
                        // background is used.
                        val bubbleColor = if (isSelected) Color(0xFFFFFFFF) else bubbleColors.background
                        // Search text is trimmed and used only in selection mode; elsewhere an
                        // empty string disables highlighting.
                        val searchHighlight = if (isSelectionMode.value) searchTextState.value.trim() else ""
                        val canInteract = !isCurrentUser && !isSelectionMode.value
                        // When muted, both edges are forced on, so every message draws as if it
                        // stood alone.
                        val showTop = if (isMuted.value) true else isFirstInGroup
                        val showBottom = if (isMuted.value) true else isLastInGroup
                        val muted = isMuted.value
                        // Sender names show only in group chats that are not muted.
                        val showSender = isGroup && !isMuted.value
                        val expanded = isExpanded.value
                        // Own messages in an unmuted chat take the first gradient colour, which
                        // requires a non-empty gradient. Otherwise, selection picks a light grey,
                        // and the bubble background is the last fallback.
                        val accentColor = if (message.fromMe && !isMuted.value) bubbleColors.gradient.first()
                            else if (isSelected) Color(0xFFE8EAED) else bubbleColors.background
                        val currentInput = inputText.value
                        // hasReacted is this message's own flag, while reacted passes the whole
                        // set on for the bubble.
                        val hasReacted = reactedIds.value.contains(message.id)
                        val reacted = reactedIds.value

                        // No avatar action exists without reactions, and null is passed instead.
                        val onAvatarClick = if (hasReactions) remember(hasReactions, reactionState, message) {
                            AvatarClickAction(message, hasReactions, reactionState)
                        } else null
                        // Each remember below keys only on some inputs. Holders missing from a key
                        // list stay as captured when that action was first built, so a new input
                        // must also be added to the keys if a change to it should rebuild the
                        // action.
                        val onMessageClick = remember(focusManager, keyboardController, isCurrentUser, messageList, message) {
                            MessageTapAction(isCurrentUser, message, focusManager, keyboardController, messageList, selectedIds, replyState)
                        }
                        val onMessageLongPress = remember(hapticFeedback, messageList, message) {
                            MessageLongPressAction(hapticFeedback, message, isSelectionMode, messageList, selectedIds, replyState, highlightedId)
                        }
                        val onHighlight = remember(hapticFeedback, message) {
                            HapticHighlightAction(hapticFeedback, message, focusedState, highlightedId, 16)
                        }
                        // The trailing 0 is passed through as given.
                        val onReplyJump = remember(audioPlayer, focusManager, keyboardController, messageList, context, listState) {
                            ReplyJumpAction(audioPlayer, messageList, context, listState, focusManager, keyboardController, highlightedId, typingUsers, 0)
                        }
                        val onMediaAction = remember(isCurrentUser, context, audioPlayer, fileStore) {
                            MessageMediaAction(isCurrentUser, context, audioPlayer, mentionState, fileStore, quoteState)
                        }
                        // The menu action is rebuilt for any change among its twelve keys, message
                        // included.
                        val onMenuAction = remember(messageList, inputText, hapticFeedback, audioPlayer, fileStore, chatId, onRetry, onDelete, menuState, context, onLongPress, message) {
                            MessageMenuAction(message, messageList, hapticFeedback, audioPlayer, inputText, selectedIds, replyState, highlightedId,
                                dismissState, fileStore, chatId, linkState, onRetry, onDelete, menuState, context, onLongPress, 0)
                        }
                        // The setter is tied to the inputText holder, and a new holder instance
                        // rebuilds it.
                        val onInputChange = remember(inputText) {
                            StateValueSetter(6, inputText)
                        }
                        // Swipe selection writes through selectedIds and replyState and also
                        // receives selectedState.
                        val onSwipe = remember(message, isCurrentUser, messageList) {
                            SwipeSelectAction(message, isCurrentUser, messageList, selectedIds, replyState, selectedState)
                        }
                        val onReactionsToggle = remember(reactedIds, message) {
                            ReactionsToggleAction(message, reactedIds, 0)
                        }
                        // Works like the input setter, but for the reacted-ids holder.
                        val onReactedIdsChange = remember(reactedIds) {
                            StateValueSetter(7, reactedIds)
                        }
                        val onReactionMap = remember(avatarMap, messageList, message) {
                            ReactionMapAction(24, message, avatarMap, messageList)
                        }
                        // The start and end swipe actions share a type. They differ only in the
                        // state holder given (selectionState or menuExpandState) and the final
                        // argument, 0 or 1.
                        val onSwipeStart = remember(isCurrentUser, messageList, message) {
                            MessageSwipeAction(isCurrentUser, message, messageList, selectedIds, replyState, selectionState, 0)
                        }
                        // The option action and its callback below take identical arguments and
                        // keys. Only the constructed type differs.
                        val onOption = remember(isCurrentUser, messageList, message, context, audioPlayer, fileStore, onRetry, onDelete, menuState, onLongPress) {
                            MessageOptionAction(isCurrentUser, message, messageList, selectedIds, replyState, context, audioPlayer, fileStore,
                                linkState, onRetry, onDelete, menuState, onLongPress)
                        }
                        val onOptionDone = remember(isCurrentUser, messageList, message, context, audioPlayer, fileStore, onRetry, onDelete, menuState, onLongPress) {
                            MessageOptionCallback(isCurrentUser, message, messageList, selectedIds, replyState, context, audioPlayer, fileStore,
                                linkState, onRetry, onDelete, menuState, onLongPress)
                        }
                        val onSwipeEnd = remember(isCurrentUser, messageList, message) {
                            MessageSwipeAction(isCurrentUser, message, messageList, selectedIds, replyState, menuExpandState, 1)
                        }
                        val onLinkOpen = remember(context, onCopy, onForward, onShare) {
                            LinkOpenAction(context, onCopy, onForward, onShare, 0)
                        }
                        val onKeyboardHide = remember(focusManager, keyboardController) {
                            KeyboardHideAction(focusManager, keyboardController, keyboardState, 0)
                        }
                        // With no keys, this setter is built once and keeps the first menuExpanded
                        // holder for the life of the composition.
                        val onMenuExpandedChange = remember {
                            StateValueSetter(5, menuExpanded)
                        }
                        // The key list covers most of the constructor arguments. pickerState,
                        // uploadState and focusedState are passed in but not keyed.
                        val onInputAction = remember(
                            searchState, searchQuery, fileStore, context, messageList, audioPlayer, onRetry, onDelete, menuState, chatId,
                            onSearch, onLongPress, isMuted, draftState, typingState, attachState, voiceState, linkPreviewState,
                            recordingState, scrollAnchor, visibleCount, listState, onTapMessage, isEditable, isGroup, isPinned, pendingState,
                        ) {
                            ChatInputAction(searchQuery, fileStore, context, searchState, pickerState, messageList, audioPlayer, onSearch,
                                uploadState, linkState, onRetry, onDelete, menuState, chatId, onLongPress, isMuted, draftState, typingState,
                                attachState, voiceState, linkPreviewState, recordingState, scrollAnchor, visibleCount, focusedState,
                                listState, onTapMessage, isEditable, isGroup, isPinned, pendingState)
                        }
                        // The reaction picker rebuilds when the unread index, the callbacks or the
                        // message change.
                        val onReactionPick = remember(unreadIndex, audioPlayer, fileStore, onReact, onForward, message) {
                            ReactionPickAction(message, unreadIndex, audioPlayer, onReact, onForward, fileStore, avatarState, 7)
                        }
                        // This third MessageTapAction form receives the reaction and forward
                        // callbacks instead of focus or haptics.
                        val onForwardClick = remember(isCurrentUser, messageList, message, onReact, onForward) {
                            MessageTapAction(isCurrentUser, message, onReact, onForward, messageList, selectedIds, replyState)
                        }
                        // The call has nearly fifty positional arguments, many of the same type.
                        // The order must match MessageBubble's parameters exactly, or the values
                        // reach the wrong slots without any compile error.
                        MessageBubble(
                            message, cornerRadius, backgroundBrush, bubbleColor, timestamp, isSelected, isCurrentUser,
                            isMessageSelected, isHighlighted, searchHighlight, isSearchMatch, canInteract, showTop, showBottom,
                            muted, showSender, expanded, accentColor, onMessageClick, onMessageLongPress, onHighlight,
                            onReplyJump, onMediaAction, onMenuAction, currentInput, onInputChange, onSwipe, onReactionsToggle,
                            hasReacted, reacted, onReactedIdsChange, onReactionMap, onSwipeStart, onOption, onOptionDone,
                            onSwipeEnd, onLinkOpen, onForward, onKeyboardHide, onMenuExpandedChange, onInputAction,
                            onReactionPick, onAvatarClick, onForwardClick,
                        )
                    }
                }
            }
        }
    }
}
