/*
 * Sends one typed comment to a channel and keeps the composer in step with the outcome. send()
 * checks for an internet-capable active network. When online, it posts on the IO dispatcher and
 * hands the result to saveComment. When offline, or when the post fails with a network error, it
 * queues the text in the CommentOutbox under a negative local id and hands a locally built
 * ChannelComment to saveComment instead. Each branch that reaches saveComment also clears the
 * composer, drops focus and hides the keyboard, and sendingFlag goes back to false on each return
 * of send().
 */
package app.ui.chat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import app.api.ApiClient
import app.api.ChannelComment
import app.api.ChannelCommentReply
import app.api.TwintyEditableProfile
import app.chat.ChannelCommentCache
import app.chat.CommentKind
import app.chat.CommentOutbox
import app.chat.CommentOutboxItem
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class SendMessageCoroutine2(
    val context: Context,
    val keyboardController: SoftwareKeyboardController?,
    val focusManager: FocusManager,
    val user: ApiClient,
    val chatSender: CommentOutbox,
    val chatId: Int,
    val text: String,
    val replyId: Int?,
    val flags: Int,
    val replyMessage: TwintyEditableProfile?,
    val chatInfo: ChannelCommentReply?,
    val messages: SnapshotStateList<ChannelComment>,
    val onSent: (Any?) -> Unit,
    val scope: CoroutineScope,
    val draftText: MutableState<String>,
    val textFieldValue: MutableState<TextFieldValue>,
    val listState: LazyListState,
    val pendingList: ChannelCommentCache,
    val sendingState: MutableState<Boolean>,
    val textState: MutableState<TextFieldValue>,
    val keyboardVisible: MutableState<Boolean>,
    val focusRequester: FocusRequester,
    val keyboardState: MutableState<Any?>,
    val sendingFlag: MutableState<Boolean>
) {
    suspend fun `send`() {
        val connMgr = context.applicationContext.getSystemService("connectivity") as? ConnectivityManager
        // Without a ConnectivityManager the device is treated as online
        val hasInternet = if (connMgr == null) {
            true
        } else {
            val network = connMgr.activeNetwork
            // Counts as online only with an active network whose capabilities report internet; no
            // active network or null capabilities both mean offline.
            network != null && connMgr.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
        // Offline sends nothing to the server and takes the same appendOutgoingMessage path used
        // for network failures below.
        if (!hasInternet) {
            appendOutgoingMessage(
                ac = user,
                chatSender = chatSender,
                chatId = chatId,
                text = text,
                replyTo = replyId,
                replyFlags = flags,
                replyMessage = replyMessage,
                replyChat = chatInfo,
                messages = messages,
                keyboardController = keyboardController,
                focusManager = focusManager,
                onSent = onSent,
                scope = scope,
                draftText = draftText,
                textFieldValue = textFieldValue,
                listState = listState,
                pendingList = pendingList,
                sendingState = sendingState,
                typedText = textState,
                typedFocused = keyboardVisible,
                typedFR = focusRequester,
                typedSoftwareKeyboardController = keyboardState
            )
            // This return is outside the try/finally below, so the sending flag has to be cleared
            // here by hand.
            sendingFlag.value = false
            return
        }
        try {
            try {
                // postComment runs on the IO dispatcher and yields a pair whose two parts go on
                // unchanged to saveComment as message and request.
                val (result, request) = kotlinx.coroutines.withContext(
                    Dispatchers.IO
                ) { postComment(user, chatId, text, replyId) }
                // The composer text is cleared only after the post returns; a failed post leaves
                // it to the catch block, which may keep it.
                textState.value = TextFieldValue("")
                // setComposerFocus is called only while keyboardVisible is true; hiding the
                // keyboard and forcing focus off happen either way.
                if (keyboardVisible.value) {
                    setComposerFocus(focusRequester, keyboardController, keyboardState, keyboardVisible, false)
                }
                keyboardController?.hide()
                focusManager.clearFocus(true)
                saveComment(
                    messages = messages,
                    onSent = onSent,
                    scope = scope,
                    draftText = draftText,
                    textFieldValue = textFieldValue,
                    listState = listState,
                    chatId = chatId,
                    ac = user,
                    pendingList = pendingList,
                    sendingState = sendingState,
                    message = result,
                    request = request
                )
                return
            } catch (e: Exception) {
                // A network-type failure is treated like being offline: the text is queued in the
                // outbox via appendOutgoingMessage.
                if (ProfileCache.isNetworkError(e)) {
                    appendOutgoingMessage(
                        ac = user,
                        chatSender = chatSender,
                        chatId = chatId,
                        text = text,
                        replyTo = replyId,
                        replyFlags = flags,
                        replyMessage = replyMessage,
                        replyChat = chatInfo,
                        messages = messages,
                        keyboardController = keyboardController,
                        focusManager = focusManager,
                        onSent = onSent,
                        scope = scope,
                        draftText = draftText,
                        textFieldValue = textFieldValue,
                        listState = listState,
                        pendingList = pendingList,
                        sendingState = sendingState,
                        typedText = textState,
                        typedFocused = keyboardVisible,
                        typedFR = focusRequester,
                        typedSoftwareKeyboardController = keyboardState
                    )
                    return
                } else {
                    // Any other failure is reported through showErrorIfOnline with a fixed default
                    // message; nothing is queued and the composer keeps its text.
                    ProfileCache.showErrorIfOnline(
                        main = context, e = e, defaultMessage = "Не удалось отправить"
                    )
                    return
                }
            }
        } finally {
            // Covers the success return and both catch returns, so the flag is cleared however the
            // post ends.
            sendingFlag.value = false
        }
    }


    companion object {
        /**
         * Queues the text in the outbox, builds a matching local ChannelComment for saveComment,
         * then resets the composer.
         */
        private fun appendOutgoingMessage(
            ac: ApiClient,
            chatSender: CommentOutbox,
            chatId: Int,
            text: String,
            replyTo: Int?,
            replyFlags: Int,
            replyMessage: TwintyEditableProfile?,
            replyChat: ChannelCommentReply?,
            messages: SnapshotStateList<ChannelComment>,
            keyboardController: SoftwareKeyboardController?,
            focusManager: FocusManager,
            onSent: (Any?) -> Unit,
            scope: CoroutineScope,
            draftText: MutableState<String>,
            textFieldValue: MutableState<TextFieldValue>,
            listState: LazyListState,
            pendingList: ChannelCommentCache,
            sendingState: MutableState<Boolean>,
            typedText: MutableState<TextFieldValue>,
            typedFocused: MutableState<Boolean>,
            typedFR: FocusRequester,
            typedSoftwareKeyboardController: MutableState<Any?>
        ) {
            val userId = ac.currentUserId()
            // With a user id of 0 or below nothing is queued and the composer is left as it was;
            // the caller still clears its sending flag.
            if (userId <= 0) return
            val nextLocalId = chatSender.nextLocalId.decrementAndGet()
            // Clamps the id to at most -1: a counter at 5 becomes 4 and yields -1, one at -3
            // becomes -4 and keeps -4, so local ids are always negative.
            val outboxId = if (nextLocalId >= -1) -1 else nextLocalId
            val now = System.currentTimeMillis()
            // Both formatters use the device locale and read one shared timestamp, so the time and
            // date strings always agree.
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            // The outbox entry carries the same local id, text and replyTo as the comment built
            // below, and is filed under the user id.
            chatSender.add(
                userId = userId, message = CommentOutboxItem(
                    localId = outboxId, chatId = chatId, kind = CommentKind.Text, text = text, replyTo = replyTo
                )
            )
            val replyName = replyMessage?.username ?: ""
            val displayName = replyMessage?.displayName
            // A blank display name falls back to the username
            val nickSource = when {
                replyMessage == null || displayName == null -> null
                displayName.isBlank() -> replyMessage.username
                else -> displayName
            }
            // Trace: no reply target or a null display name gives an empty nick and so the fixed
            // label 'Вы'; a blank display name falls back to the username, and if that is blank
            // too the label is again 'Вы'.
            val nick = nickSource ?: ""
            val replyNick = if (nick.isBlank()) "Вы" else nick
            val replyAvatar = replyMessage?.avatar
            val time = Date(now)
            val timeStr = timeFormat.format(time)
            val dateStr = dateFormat.format(time)
            // request comes from the list size at call time, so a list of 4 comments gives 5.
            saveComment(
                messages = messages, onSent = onSent, scope = scope, draftText = draftText, textFieldValue = textFieldValue, listState = listState, chatId = chatId, ac = ac, pendingList = pendingList, sendingState = sendingState, message = ChannelComment(
                    outboxId,
                    text,
                    replyFlags,
                    replyName,
                    replyNick,
                    replyAvatar,
                    timeStr,
                    dateStr,
                    replyTo,
                    replyChat,
                    contactCard = null,
                    attachment = null
                ),
                request = messages.size + 1
            )
            // The composer is reset only after saveComment, with the same steps as the online
            // path.
            typedText.value = TextFieldValue("")
            if (typedFocused.value) {
                setComposerFocus(
                    typedFR, keyboardController, typedSoftwareKeyboardController, typedFocused, isFocused = false
                )
            }
            keyboardController?.hide()
            focusManager.clearFocus(force = true)
        }
    }
}
