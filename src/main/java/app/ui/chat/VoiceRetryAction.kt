/*
 * Acts on one message according to the retry flag. When the flag is true, it hides the message
 * through markMessageHidden with the two set states. When it is false, it handles a revote on the
 * message's poll. The revote proceeds only if the poll exists, is open and the message is not
 * pending. RevoteJob is launched in the given scope and is not awaited.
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

internal class VoiceRetryAction(
    private val retry: Boolean,
    private val message1: ChatMessage,
    private val messages: SnapshotStateList<ChatMessage>,
    private val gifState: MutableState<Set<String>>,
    private val sendingFlag: MutableState<Set<String>>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val api: ApiClient,
    private val pollState: MutableState<Set<String>>,
    private val onMarkAsRead: (Int) -> Unit,
    private val onIndexUpdate: (Int) -> Unit,
    private val votingFlag: MutableState<Set<String>>,
    private val onVoted: () -> Unit
) {
    operator fun invoke() {
        val youtubeReference = message1.id
        if (!retry) {
            // The message is looked up again by id, so the current list entry decides what happens
            // rather than the message1 copy. An id missing from the list does nothing.
            val messageIndex = messages.indexOfFirst { it.id == youtubeReference }
            if (messageIndex >= 0) {
                val currentMessage = messages[messageIndex]
                val currentPoll = currentMessage.poll
                if (currentPoll != null && !currentMessage.isPending && !currentPoll.isClosed) {
                    // A poll the user has not voted in only gets a short toast, and no request is
                    // sent.
                    if (!currentPoll.voted) {
                        Toast.makeText(context, "Переголосование отключено", Toast.LENGTH_SHORT).show()
                    } else {
                        val myOptionIds = currentPoll.myOptionIds
                        if (myOptionIds.isEmpty()) return
                        // The message id itself is parsed as the option id. A non-numeric id, or
                        // an empty own-option list above, ends the call silently.
                        val optionId = youtubeReference.toIntOrNull() ?: return
                        scope.launch {
                            RevoteJob(
                                currentPoll,
                                myOptionIds,
                                messages,
                                api,
                                optionId,
                                youtubeReference,
                                scope,
                                pollState,
                                onMarkAsRead,
                                onIndexUpdate,
                                votingFlag,
                                context,
                                onVoted
                            ).invoke()
                        }
                    }
                }
            }
        } else {
            markMessageHidden(messages, gifState, sendingFlag, youtubeReference)
        }
    }
}
