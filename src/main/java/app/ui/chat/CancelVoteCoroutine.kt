/*
 * Cancels poll votes by reloading the poll once per option id on the IO dispatcher and writing
 * each reloaded poll into the chat message whose id equals pollKey. After the loop it refreshes
 * the shared poll state; any exception goes to reportError instead.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.ChatPoll2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.cancelVote(
    poll: ChatPoll2,
    ids: List<Int>,
    items: SnapshotStateList<ChatMessage>,
    repo: ApiClient,
    voteLimit: Int,
    pollKey: String,
    scope: CoroutineScope,
    selectedState: MutableState<Any?>,
    onSuccess: (Unit) -> Unit,
    onRefresh: (Unit) -> Unit,
    errorState: MutableState<Boolean>,
    ctx: Context,
    onError: () -> Unit
) {
    try {
        ids.forEach { optionIdToCancel ->
            val fresh = withContext(Dispatchers.IO) {
                RangeLoader(repo, voteLimit, optionIdToCancel)(this)
            }
            val refreshed = fresh.toChatPoll()
            // The index is looked up again on every pass because the list can change while the IO
            // call is suspended; when no message matches, that reload is dropped.
            val freshIdx = items.indexOfFirst { it.id == pollKey }
            if (freshIdx >= 0) {
                items[freshIdx] = items[freshIdx].copy(poll = refreshed)
            }
        }
        updatePollState(scope, selectedState, onSuccess, items, onRefresh, errorState)
    } catch (e: Exception) {
        reportError(ctx, onError, e, "Не удалось отменить голос")
    }
}
