/*
 * Handles a tap on a poll option. It either revokes the vote for this message or checks the
 * current poll in the shared list and then launches PollVoteCoroutine to vote for the tapped
 * option. Each rejection rule below shows a short toast and sends nothing.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VoteClickHandler(
    private val revoke: Boolean,
    private val item: ChatMessage,
    private val items: SnapshotStateList<ChatMessage>,
    private val loadingState: MutableState<Boolean>,
    private val busyState: MutableState<Boolean>,
    private val ctx: Context,
    private val scope: CoroutineScope,
    private val repo: ApiClient,
    private val selectedState: MutableState<Any?>,
    private val onVoteChanged: (Int) -> Unit,
    private val onRefresh: (Unit) -> Unit,
    private val dialogState: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) : Function1<Int, Unit> {
    /**
     * o is the tapped option id. The message is looked up by item.id in the live list instead of
     * using item itself, so the checks run against the latest poll.
     */
    override fun invoke(o: Int) {
        val id: String = item.id
        if (revoke) {
            revokeVote(items, loadingState, busyState, id)
        } else {
            val idx = items.indexOfFirst { it.id == id }
            if (idx >= 0) {
                val currentItem = items[idx]
                val currentPoll = currentItem.poll
                if (currentPoll != null) {
                    // A message that is still pending publication cannot take votes yet.
                    val posterPublishing = currentItem.isPending
                    if (posterPublishing) {
                        Toast.makeText(ctx, "Опрос ещё публикуется…", Toast.LENGTH_SHORT).show()
                    } else if (currentPoll.isClosed) {
                        Toast.makeText(ctx, "Опрос завершён", Toast.LENGTH_SHORT).show()
                    } else {
                        var myOptionIds: List<Int> = currentPoll.myOptionIds
                        val alreadySelected = myOptionIds.contains(o)
                        // Multiple-choice polls cap picks at two: with myOptionIds [1, 3], tapping
                        // 4 is refused, while tapping 1 or 3 passes this check.
                        if (currentPoll.allowMultiple && !alreadySelected && myOptionIds.size >= 2) {
                            Toast.makeText(ctx, "Можно выбрать максимум 2 варианта", Toast.LENGTH_SHORT).show()
                        } else if (alreadySelected && !currentPoll.allowVoteCancel) {
                            Toast.makeText(ctx, "Переголосование отключено", Toast.LENGTH_SHORT).show()
                        } else if (!alreadySelected && currentPoll.voted && !currentPoll.allowMultiple && !currentPoll.allowVoteCancel) {
                            Toast.makeText(ctx, "Переголосование отключено", Toast.LENGTH_SHORT).show()
                        } else {
                            // The server call needs a numeric message id; a non-numeric id sends
                            // nothing and shows no toast.
                            val intValue: Int? = id.toIntOrNull()
                            if (intValue != null) {
                                scope.launch {
                                    PollVoteCoroutine(
                                        items, repo, intValue, o, id, scope,
                                        selectedState, onVoteChanged, onRefresh, dialogState, ctx, onDismiss
                                    )(this)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
