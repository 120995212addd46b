/*
 * Acts as a terms dialog button handler whose behaviour is picked by mode: 0 accepts and every
 * other value declines. Both branches close the dialog and call removeTermsMessage on the message
 * list. They then pass the entire held state to sendBotReply with a fixed reply text, so the class
 * mainly carries that state into a no-argument callback. Only acceptance writes anything to
 * storage.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage as TChatMessage
import kotlinx.coroutines.CoroutineScope

internal class TermsDialogAction(
    val dialogState: MutableState<Boolean>,
    val messages: SnapshotStateList<TChatMessage>,
    val context: Context,
    val scope: CoroutineScope,
    val callback: (SnapshotStateList<TChatMessage>, String, Int) -> Unit,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
    val onSuccess: (Any?) -> Unit,
    val onFailure: (Any?) -> Unit,
    val pendingState: MutableState<Boolean>,
    val user: ApiClient,
    val label: String,
    val onConfirm: () -> Unit,
    val draft: MutableState<String>,
    val selected: MutableState<Boolean>,
    val expanded: MutableState<Boolean>,
    val errorFlag: MutableState<Boolean>,
    val progress: MutableState<Any?>,
    val enabled: MutableState<Boolean>,
    val visible: MutableState<Boolean>,
    val focused: MutableState<Boolean>,
    val counter: MutableIntState,
    val retryState: MutableState<Any?>,
    val scrollState: LazyListState,
    val onDone: (Any?) -> Unit,
    val isRequired: Boolean,
    val dismissible: Boolean,
    val cancelable: Boolean,
    val resultState: MutableState<Any?>,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // Acceptance is stored per user under a key suffixed with the user id, e.g.
                // terms_accepted_u_42; with no positive id nothing is saved, but the reply is
                // still sent.
                val saveId = user.currentUserId()
                if (saveId > 0) {
                    // Opens the preferences file in private mode; apply() writes in the
                    // background, so the dialog closes without waiting for storage.
                    context.getSharedPreferences("twin_sticker_bot_prefs", 0).edit()
                        .putBoolean("terms_accepted_u_$saveId", true).apply()
                }
                dialogState.value = false
                removeTermsMessage(messages)
                sendBotReply(
                    context, scope, messages, callback, loadingState, errorState, onSuccess,
                    onFailure, pendingState, user, label, onConfirm, draft,
                    selected, expanded, errorFlag, progress,
                    enabled, visible, focused,
                    counter, retryState, scrollState, onDone, isRequired, dismissible, cancelable,
                    resultState, "Принимаю", null, null
                )
            }

            else -> {
                // Any mode other than 0, such as 1 or -1, declines: no preference is written, so
                // acceptance is not recorded for this user.
                dialogState.value = false
                removeTermsMessage(messages)
                sendBotReply(
                    context, scope, messages, callback, loadingState, errorState,
                    onSuccess, onFailure, pendingState, user, label, onConfirm,
                    draft, selected, expanded,
                    errorFlag, progress, enabled, visible, focused, counter, retryState,
                    scrollState, onDone, isRequired, dismissible, cancelable, resultState,
                    "Отклонить", null, null
                )
            }
        }
    }
}
