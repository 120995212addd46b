/*
 * Forwards a picked emoji to sendEmoji on the message list, together with a fixed set of state
 * holders and callbacks captured at construction. The index field decides how the chat and message
 * ids come from the message field: a ChatMessage's id, a plain id string, or the first photo of an
 * Album. Every branch passes the same remaining arguments, so only the two ids differ between
 * them.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.api.ApiClient
import app.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope

private class EmojiSelectAction(
    private val message: Any,
    private val messages: SnapshotStateList<ChatMessage>,
    private val haptic: HapticFeedback,
    private val scope: CoroutineScope,
    private val sendingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val sheetState: MutableState<Boolean>,
    private val busyState: MutableState<Boolean>,
    private val loadedState: MutableState<Boolean>,
    private val api: ApiClient,
    private val chatId: String,
    private val pickerState: MutableState<Boolean>,
    private val onSent: (Any?) -> Unit,
    private val onReaction: (Any?) -> Unit,
    private val hasMoreState: MutableState<Boolean>,
    private val context: Context,
    private val onMessage: () -> Unit,
    private val index: Int
) : Function1<String, Unit> {
    /**
     * Builds the index 1 form but stores chatId in the message field and messageId in the chatId
     * field; branch 1 swaps them back. For example, chatId "c" and messageId "m" are stored as
     * message="c" and chatId="m", then sent as chatId="c" and messageId="m".
     */
    constructor(messageId: String, messages: SnapshotStateList<ChatMessage>, haptic: HapticFeedback, scope: CoroutineScope, sendingState: MutableState<Boolean>, errorState: MutableState<Boolean>, sheetState: MutableState<Boolean>, busyState: MutableState<Boolean>, loadedState: MutableState<Boolean>, api: ApiClient, chatId: String, pickerState: MutableState<Boolean>, onSent: (Any?) -> Unit, onReaction: (Any?) -> Unit, hasMoreState: MutableState<Boolean>, context: Context, onMessage: () -> Unit) : this(chatId, messages, haptic, scope, sendingState, errorState, sheetState, busyState, loadedState, api, messageId, pickerState, onSent, onReaction, hasMoreState, context, onMessage, 1)

    public override fun invoke(emoji: String) {
        when (index) {
            // Index 0 needs message to be a ChatMessage, or the cast throws; its id becomes the
            // message id and the chatId field is used as is.
            0 -> messages.sendEmoji(
                haptic = haptic,
                scope = scope,
                sendingState = sendingState,
                errorState = errorState,
                sheetState = sheetState,
                busyState = busyState,
                loadedState = loadedState,
                api = api,
                chatId = chatId,
                pickerState = pickerState,
                onSent = onSent,
                onReaction = onReaction,
                hasMoreState = hasMoreState,
                context = context,
                onMessage = onMessage,
                messageId = (message as ChatMessage).id,
                emoji = emoji
            )
            // Here message is cast to String, so the index 1 form throws if anything else was
            // stored there.
            1 -> messages.sendEmoji(
                haptic = haptic,
                scope = scope,
                sendingState = sendingState,
                errorState = errorState,
                sheetState = sheetState,
                busyState = busyState,
                loadedState = loadedState,
                api = api,
                chatId = message as String,
                pickerState = pickerState,
                onSent = onSent,
                onReaction = onReaction,
                hasMoreState = hasMoreState,
                context = context,
                onMessage = onMessage,
                messageId = chatId,
                emoji = emoji
            )
            else -> {
                // Any other index needs message to be an Album; when no first photo id is found,
                // the emoji is dropped without calling sendEmoji or touching any state.
                val firstPhotoId = (message as Album).firstPhoto()?.id
                if (firstPhotoId == null) return
                messages.sendEmoji(
                    haptic = haptic,
                    scope = scope,
                    sendingState = sendingState,
                    errorState = errorState,
                    sheetState = sheetState,
                    busyState = busyState,
                    loadedState = loadedState,
                    api = api,
                    chatId = chatId,
                    pickerState = pickerState,
                    onSent = onSent,
                    onReaction = onReaction,
                    hasMoreState = hasMoreState,
                    context = context,
                    onMessage = onMessage,
                    messageId = firstPhotoId,
                    emoji = emoji
                )
            }
        }
    }
}
