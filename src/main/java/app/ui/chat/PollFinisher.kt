/*
 * Closes a poll on the IO dispatcher, writes the returned poll into the matching message of a
 * snapshot list, resyncs that list through ChatComposables, clears the selected target and shows a
 * short toast. Any exception from these steps goes to showRequestError together with onDismiss, so
 * a failure before the clearing step leaves the target set.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.pollFinisher(
    context: Context,
    api: ApiClient,
    pollId: Int,
    id: String,
    coroutineScope: CoroutineScope,
    onSuccess: (Any?) -> Unit,
    onInfo: (String) -> Unit,
    onDismiss: () -> Unit,
    polls: SnapshotStateList<ChatMessage>,
    loadingState: MutableState<Boolean>,
    resultState: MutableState<Boolean>,
    targetState: MutableState<ChatMessage?>,
) {
    try {
        val result = withContext(Dispatchers.IO) {
            PollCloseTask(api, pollId).closePoll()
        }
        // If no message has this id, indexOfFirst gives -1 and both the list update and the sync
        // are skipped, yet the target is still cleared and the toast still shown.
        val index = polls.indexOfFirst { it.id == id }
        if (index >= 0) {
            polls[index] = polls[index].copy(poll = ChatComposables.toMessagePoll(result))
            ChatComposables.syncMessageList(coroutineScope, loadingState, onSuccess, polls, onInfo, resultState)
        }
        targetState.value = null
        Toast.makeText(context, "\u041e\u043f\u0440\u043e\u0441 \u0437\u0430\u0432\u0435\u0440\u0448\u0451\u043d", Toast.LENGTH_SHORT).show()
    } catch (ex: Exception) {
        ChatComposables.showRequestError(context, onDismiss, ex, "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0437\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u043e\u043f\u0440\u043e\u0441")
    }
}
