/*
 * Reacts to selections and to a finished poll form on a chat screen. The first constructor stores
 * fourteen MutableState objects for branch 0 or 1, and those branches pass all of them to
 * MainShellComposables.resetFlags before forwarding the selected index or chat id to onSelected.
 * The second constructor stores the real collaborators and always uses branch 2. That branch turns
 * a CreatePollResult into a pending local ChatMessage, shows it, and launches CreatePollJob to
 * finish the work through the ApiClient. The fields are typed Any? because what they hold depends
 * on which constructor was used.
 */
package app.ui.main

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.ChatPoll
import app.chat.PollOption
import app.ui.chat.todayDateString
import app.ui.chat.CreatePollJob
import app.ui.chat.CreatePollResult
import app.ui.chat.IconButtonComposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PollCreateLambda : (Any?) -> Any? {
    @JvmField val branch: Int
    /**
     * In branches 0 and 1 this receives the selection, and in branch 2 it is passed on to the
     * message refresh and to the poll job.
     */
    @JvmField val onSelected: Function1<*, *>
    @JvmField val pollOpen: MutableState<*>
    @JvmField val pollDraft: MutableState<*>
    @JvmField val pollVotes: MutableState<*>
    @JvmField val pollSettings: MutableState<*>
    /**
     * From here on the field names only describe branch 2, because with the first constructor
     * every one of these fields holds a MutableState.
     */
    @JvmField val messages: Any?
    @JvmField val onSend: Any?
    @JvmField val scope: Any?
    @JvmField val updateCallback: Any?
    @JvmField val listState: Any?
    @JvmField val doneAction: Any?
    @JvmField val resultCallback: Any?
    @JvmField val chatId: Any?
    @JvmField val api: Any?
    @JvmField val context: Any?

    constructor(
        onSelected: Function1<*, *>,
        pollOpen: MutableState<*>,
        pollDraft: MutableState<*>,
        pollVotes: MutableState<*>,
        pollSettings: MutableState<*>,
        messages: MutableState<*>,
        onSend: MutableState<*>,
        scope: MutableState<*>,
        updateCallback: MutableState<*>,
        listState: MutableState<*>,
        doneAction: MutableState<*>,
        resultCallback: MutableState<*>,
        chatId: MutableState<*>,
        api: MutableState<*>,
        context: MutableState<*>,
        branch: Int
    ) {
        // Only 0 and 1 match the MutableState contents stored here, and any other value selects
        // the poll-creation body.
        this.branch = branch
        this.onSelected = onSelected
        this.pollOpen = pollOpen
        this.pollDraft = pollDraft
        this.pollVotes = pollVotes
        this.pollSettings = pollSettings
        this.messages = messages
        this.onSend = onSend
        this.scope = scope
        this.updateCallback = updateCallback
        this.listState = listState
        this.doneAction = doneAction
        this.resultCallback = resultCallback
        this.chatId = chatId
        this.api = api
        this.context = context
    }

    constructor(
        messages: SnapshotStateList<*>,
        onSend: Function3<*, *, *, *>,
        scope: CoroutineScope,
        pollOpen: MutableState<*>,
        pollDraft: MutableState<*>,
        pollVotes: MutableState<*>,
        onSelected: Function1<*, *>,
        updateCallback: Function1<*, *>,
        pollSettings: MutableState<*>,
        listState: LazyListState,
        doneAction: () -> Unit,
        resultCallback: Function1<*, *>,
        chatId: String,
        api: ApiClient,
        context: Context
    ) {
        // This is fixed at 2, which invoke handles in its else case.
        branch = 2
        this.messages = messages
        this.onSend = onSend
        this.scope = scope
        this.pollOpen = pollOpen
        this.pollDraft = pollDraft
        this.pollVotes = pollVotes
        this.onSelected = onSelected
        this.updateCallback = updateCallback
        this.pollSettings = pollSettings
        this.listState = listState
        this.doneAction = doneAction
        this.resultCallback = resultCallback
        this.chatId = chatId
        this.api = api
        this.context = context
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                val index = p1 as Int
                // All fourteen states are handed to resetFlags first, and only then is the index
                // forwarded to onSelected.
                MainShellComposables.resetFlags(pollOpen, pollDraft, pollVotes, pollSettings, messages as MutableState<*>, onSend as MutableState<*>, scope as MutableState<*>, updateCallback as MutableState<*>, listState as MutableState<*>, doneAction as MutableState<*>, resultCallback as MutableState<*>, chatId as MutableState<*>, api as MutableState<*>, context as MutableState<*>)
                (onSelected as (Int) -> Unit).invoke(index)
                return Unit
            }
            1 -> {
                // This works the same as branch 0, except that the selection is a chat id string.
                val selectedChatId = p1 as String
                MainShellComposables.resetFlags(pollOpen, pollDraft, pollVotes, pollSettings, messages as MutableState<*>, onSend as MutableState<*>, scope as MutableState<*>, updateCallback as MutableState<*>, listState as MutableState<*>, doneAction as MutableState<*>, resultCallback as MutableState<*>, chatId as MutableState<*>, api as MutableState<*>, context as MutableState<*>)
                (onSelected as (String) -> Unit).invoke(selectedChatId)
                return Unit
            }
            else -> {
                val result = p1 as CreatePollResult
                (pollOpen as MutableState<Boolean>).value = false
                // The id of the draft message becomes the reply target of the new poll.
                val draftState = pollDraft as MutableState<ChatMessage?>
                // A draft id that is not a whole number gives null, so no reply preview is made
                // and the draft is kept. For example, id "42" gives replyId 42 and replyToId "42",
                // and the draft is cleared.
                val replyId = draftState.value?.id?.toIntOrNull()
                val locale = Locale.getDefault()
                // The time is formatted as HH:mm in the default locale and is shared by the local
                // message, the send callback and the job.
                val time = SimpleDateFormat("HH:mm", locale).format(Date())
                // The local id is built from the current time in milliseconds and is passed to
                // CreatePollJob along with the message.
                val localId = "local-poll-${System.currentTimeMillis()}"
                val replyPreview = if (replyId != null) {
                    draftState.value?.let { IconButtonComposable.replyPreviewOf(it) }
                } else null
                if (replyId != null) {
                    draftState.value = null
                }
                val date = todayDateString()
                val replyToId = replyId?.toString()
                // Local options get negative ids until the server assigns real ones
                val options = result.options.mapIndexed { index, option -> PollOption(-(index + 1), option) }
                val poll = ChatPoll(result.question, options, result.anonymous, result.multipleChoice)
                // The question is also used as the message text, and the message is flagged as
                // pending.
                val message = ChatMessage(
                    localId,
                    result.question,
                    time,
                    true,
                    false,
                    date = date,
                    replyToId = replyToId,
                    replyPreview = replyPreview,
                    poll = poll,
                    pending = true
                )
                val messageList = messages as SnapshotStateList<ChatMessage>
                // The message is added before send, refresh and the job run, so all of them find
                // it in messageList.
                messageList.add(message)
                val send = onSend as (String, String, Boolean) -> Unit
                // onSend receives the question, the time and true, in the order its (String,
                // String, Boolean) type declares.
                send.invoke(result.question, time, true)
                val coroutineScope = scope as CoroutineScope
                val onUpdate = updateCallback as Function1<*, *>
                // The refresh starts with the same scope and states that the job receives below.
                IconButtonComposable.refreshMessages(coroutineScope, pollVotes, onSelected, messageList, onUpdate, pollSettings)
                // CreatePollJob runs in the same scope and gets the local id, the reply id, the
                // scroll state and the callbacks, and its work happens after invoke has returned.
                coroutineScope.launch(
                    block = CreatePollJob(
                        listState as LazyListState, doneAction as () -> Unit, send, result, time,
                        messageList, resultCallback as Function1<*, *>, localId, chatId as String, replyId,
                        api as ApiClient, coroutineScope, pollVotes, onSelected, onUpdate, pollSettings,
                        context as Context, null
                    )
                )
                return Unit
            }
        }
    }
}
