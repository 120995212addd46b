/*
 * Builds the contents of the chat's lazy list. The post item always comes first, followed by a
 * divider. After that comes exactly one of three things: a loading placeholder, an error item, or
 * one item per message. The loading and error items appear only while the message list is empty,
 * so messages already loaded stay on screen during a reload or after a failure. The message row
 * receives the state holders and callbacks passed to this class, and writes to shared state such
 * as the input text and reply target go through those same holders.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chat.ChatMessage
import app.compose.ItemAccessor
import app.ui.profile.IndexedInvoker
import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything the list builder and the message rows need, so the builder can be handed to a
 * lazy list as a plain function object.
 */
private class ChatListContent(
    private val messages: SnapshotStateList<ChatMessage>,
    private val chat: ChatMessage,
    private val items: ChatItemList,
    private val chatId: Long,
    private val currentUserId: Long,
    private val isOwnProfile: Boolean,
    private val avatarSizePx: Float,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val itemSpacingPx: Float,
    private val hapticFeedback: HapticFeedback,
    private val keyboardController: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val onMessageClick: (ChatMessage) -> Unit,
    private val onMessageLongClick: (ChatMessage) -> Unit,
    private val focusRequester: FocusRequester,
    private val inputText: MutableState<String>,
    private val isSending: MutableState<Boolean>,
    private val replyingTo: MutableState<ChatMessage?>,
    private val editingText: MutableState<String?>,
) : (LazyListScope) -> Unit {
    /**
     * Item order matters for keys and scroll position: "post" is index 0 and "divider" is index 1,
     * and messages start at index 2.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(key = "post", content = PostItemContent(chat, items, chatId, currentUserId, isOwnProfile, avatarSizePx))
        scope.item(key = "divider", content = ChatPlaceholders.divider)
        // Loading wins over an error. If loading is true and an error message is also set while
        // the list is empty, only the loading item is shown.
        if (isLoading.value && messages.isEmpty()) {
            scope.item(key = "loading", content = ChatPlaceholders.loading)
        } else if (errorMessage.value != null && messages.isEmpty()) {
            scope.item(key = "error", content = ChatErrorContent(errorMessage))
        } else {
            val indexedItems: (Int, ChatMessage?) -> Any = SelectorFunction(5)
            // Inside invoke, the parameter named scope shadows the CoroutineScope field, so
            // this.scope is needed to pass the coroutine scope rather than the LazyListScope. The
            // same list is passed as both messages and messagesRef.
            scope.items(count = messages.size, key = IndexedInvoker(12, indexedItems, messages), contentType = ItemAccessor(messages, 3), itemContent = ChatMessageItem(messages = messages, chatId = chatId, currentUserId = currentUserId, itemSpacingPx = itemSpacingPx, hapticFeedback = hapticFeedback, keyboardController = keyboardController, scope = this.scope, listState = listState, onMessageClick = onMessageClick, onMessageLongClick = onMessageLongClick, focusRequester = focusRequester, inputText = inputText, isSending = isSending, replyingTo = replyingTo, editingText = editingText, messagesRef = messages))
        }
    }
}
