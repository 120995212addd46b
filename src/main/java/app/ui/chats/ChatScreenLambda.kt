/*
 * Packs several unrelated UI callbacks into one (Any?) -> Unit class: seven generic slots hold
 * each callback's captured values, and kind picks which body runs. Each secondary constructor
 * fixes a slot order and a kind, so a slot means different things per kind; for example, subject
 * is the coroutine scope in kind 2 but the story in kind 5. Kinds 0 and 4 fill lazy list and grid
 * scopes. Kinds 1, 2 and 5 launch a send coroutine guarded by a Boolean busy state. Kind 3 starts
 * verification from a login QR, kind 6 sends a composed message, and any other kind handles a post
 * button click.
 */
package app.ui.chats

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.input.TextFieldValue
import app.api.ApiClient
import app.api.FeedStory
import app.chat.ChatMessage
import app.chat.ChatPostButton
import app.chat.ProfileCache
import app.ui.chat.ChatLinks
import app.ui.chat.PostButtonClickFunction
import app.ui.profile.IndexedGridKey
import app.ui.profile.InviteSender
import app.ui.profile.SendLinkAction
import app.ui.settings.startVerification
import app.ui.stories.SendHistoryCoroutineArgs
import app.ui.stories.StoryGridItem
import app.ui.stories.StoryKeys
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Several small lambdas share this class; [kind] selects the body that runs.
class ChatScreenLambda(
    val subject: Any?,
    val environment: Any?,
    val handle: Any?,
    val extra: Any?,
    val option: Any?,
    val target: Any?,
    val state: MutableState<*>,
    val kind: Int,
) : (Any?) -> Unit {

    /**
     * Kind 2 slots: subject is the scope, environment the context, handle the api, extra the text,
     * option the status, target the result and state the sending flag.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        sending: MutableState<*>,
        text: MutableState<*>,
        status: MutableState<*>,
        result: MutableState<*>,
        api: ApiClient,
    ) : this(scope, context, api, text, status, result, sending, 2)

    /**
     * Kind 5 slots: subject is the story, environment the context, handle the scope, extra the
     * status, option the result, target the api and state the sending flag.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        sending: MutableState<*>,
        status: MutableState<*>,
        result: MutableState<*>,
        api: ApiClient,
        story: FeedStory,
    ) : this(story, context, scope, status, result, api, sending, 5)

    /**
     * Kind 3 slots: subject is the scope, environment the context, handle the api, extra the
     * status, option the result, target the step counter and state the busy flag.
     */
    constructor(
        scope: CoroutineScope,
        busy: MutableState<*>,
        status: MutableState<*>,
        result: MutableState<*>,
        context: Context,
        api: ApiClient,
        step: MutableIntState,
    ) : this(scope, context, api, status, result, step, busy, 3)

    /**
     * Kind 1 slots: subject is the query, environment the scope, handle the context, extra the
     * status, option the result, target the api and state the sending flag.
     */
    constructor(
        query: String,
        scope: CoroutineScope,
        sending: MutableState<*>,
        context: Context,
        status: MutableState<*>,
        api: ApiClient,
        result: MutableState<*>,
    ) : this(query, scope, context, status, result, api, sending, 1)

    /**
     * Kind 0 slots: subject is the contacts, environment the section items, handle the launcher,
     * extra the status, option the result, target the selection and state the header state.
     */
    constructor(
        contacts: List<*>,
        launcher: ManagedActivityResultLauncher<*, *>,
        headerState: MutableState<*>,
        status: MutableState<*>,
        result: MutableState<*>,
        selection: MutableState<*>,
        sectionItems: List<*>,
    ) : this(contacts, sectionItems, launcher, status, result, selection, headerState, 0)

    /**
     * Kind 6 slots: subject is the reply, environment the typing callback, handle the context,
     * extra the flag, option the draft key, target the send callback and state the text field.
     */
    constructor(
        reply: ChatMessage?,
        onTyping: (Boolean, String) -> Unit,
        context: Context,
        draftKey: String,
        onSend: (String, Int?, String) -> Unit,
        textState: MutableState<*>,
        flag: MutableState<*>,
    ) : this(reply, onTyping, context, flag, draftKey, onSend, textState, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?) {
        // Each branch casts the slots back to the types its constructor stored, so an instance
        // built with another kind's slot order fails here with a ClassCastException.
        when (kind) {
            0 -> {
                val scope = input as LazyListScope
                val launcher = handle as ManagedActivityResultLauncher<*, *>
                // The calls below add rows in the order they run: header, fixed item, options,
                // section title, then contacts.
                scope.item(
                    content = composableLambdaInstance(
                        98660651,
                        true,
                        HeaderItem(launcher, state, extra as MutableState<*>, option as MutableState<*>),
                    ) as @Composable LazyItemScope.() -> Unit,
                )
                scope.item(content = StaticItems.fixedItem)
                // toList copies the catalog, so the item count, keys and content types below all
                // read the same list.
                val options = OptionCatalog.options.toList()
                val optionKey = ListKeys(19)
                scope.items(
                    options.size,
                    IndexedKey(5, optionKey, options),
                    IndexedContentType(options, 3),
                    composableLambdaInstance(-632812321, true, OptionItem(options, target as MutableState<*>))
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
                // The section title receives the whole section list; contact rows follow it under
                // their own key space.
                val sectionItems = environment as List<*>
                scope.item(
                    content = composableLambdaInstance(1895332963, true, SectionTitleItem(sectionItems))
                        as @Composable LazyItemScope.() -> Unit,
                )
                val contactKey = ListKeys(20)
                val contacts = subject as List<*>
                scope.items(
                    contacts.size,
                    IndexedKey(6, contactKey, contacts),
                    IndexedContentType(contacts, 4),
                    composableLambdaInstance(-632812321, true, ContactItem(contacts))
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
            }
            1 -> {
                val targets = input as List<*>
                val sending = state as MutableState<Boolean>
                // The Boolean in state is a busy flag. A tap while it is true, or with a blank
                // query, does nothing.
                if (!sending.value) {
                    val query = subject as String
                    if (!query.isBlank()) {
                        // The flag is set before launching, so a second tap arriving before the
                        // coroutine starts cannot launch a duplicate send.
                        sending.value = true
                        val action = SendLinkAction(
                            query,
                            handle as Context,
                            extra as MutableState<*>,
                            targets,
                            target as ApiClient,
                            option as MutableState<*>,
                            sending,
                        )
                        (environment as CoroutineScope).launch(block = action)
                    }
                }
            }
            2 -> {
                val targets = input as List<*>
                val sending = state as MutableState<Boolean>
                // Same guard as kind 1, but the blank check reads the live text state rather than
                // a captured string.
                if (!sending.value) {
                    val text = extra as MutableState<String>
                    if (!text.value.isBlank()) {
                        sending.value = true
                        val sender = InviteSender(
                            environment as Context,
                            option as MutableState<*>,
                            text,
                            targets,
                            handle as ApiClient,
                            target as MutableState<*>,
                            sending,
                        )
                        (subject as CoroutineScope).launch(block = sender)
                    }
                }
            }
            3 -> {
                val text = input as String
                // Only text that parses as a login QR starts verification; any other scanned text
                // is ignored without feedback.
                val loginQr = ChatLinks.parseLoginQr(text)
                if (loginQr != null) {
                    startVerification(
                        subject as CoroutineScope,
                        state,
                        extra as MutableState<*>,
                        option as MutableState<*>,
                        environment as Context,
                        handle as ApiClient,
                        target as MutableIntState,
                        loginQr,
                    )
                }
            }
            4 -> {
                // Kind 4 has no secondary constructor; its instance is built with the primary one,
                // with subject holding the stories.
                val scope = input as LazyGridScope
                val storyKey = StoryKeys(0)
                val stories = subject as List<*>
                // The null argument leaves the grid span at its default, so each story takes one
                // cell.
                scope.items(
                    stories.size,
                    IndexedGridKey(6, storyKey, stories),
                    null,
                    IndexedContentType(stories, 28),
                    composableLambdaInstance(
                        699646206,
                        true,
                        StoryGridItem(
                            stories,
                            environment as Context,
                            handle as ManagedActivityResultLauncher<*, *>,
                            extra as ManagedActivityResultLauncher<*, *>,
                            option as () -> Unit,
                            target as (Any?) -> Unit,
                            state,
                        ),
                    ) as @Composable LazyGridItemScope.(Int) -> Unit,
                )
            }
            5 -> {
                val targets = input as List<*>
                val sending = state as MutableState<Boolean>
                // An empty target list or a running send does nothing. A story id of 0 or below
                // shows a toast and leaves the busy flag false, so the user can try again.
                if (!sending.value && !targets.isEmpty()) {
                    val storyId = (subject as FeedStory).id
                    val context = environment as Context
                    if (storyId <= 0) {
                        Toast.makeText(context, "История недоступна", Toast.LENGTH_SHORT).show()
                    } else {
                        sending.value = true
                        val task = SendHistoryCoroutineArgs(
                            target as ApiClient,
                            storyId,
                            targets,
                            sending,
                            context,
                            extra as MutableState<*>,
                            option as MutableState<*>,
                        )
                        (handle as CoroutineScope).launch(block = task)
                    }
                }
            }
            6 -> {
                val iso = input as String
                val textState = state as MutableState<TextFieldValue>
                // Trimming means a whitespace-only draft sends nothing and leaves the field and
                // draft untouched.
                val text = textState.value.text.trim()
                if (text.isNotEmpty()) {
                    // A missing reply, or an id that is not numeric, gives null, so the message
                    // goes out as a plain send rather than a reply.
                    val replyMessageId = (subject as ChatMessage?)?.id?.toIntOrNull()
                    (extra as MutableState<Boolean>).value = false
                    (environment as (Boolean, String) -> Unit).invoke(false, "text")
                    textState.value = TextFieldValue("")
                    ProfileCache.clearDraft(handle as Context, option as String)
                    (target as (String, Int?, String) -> Unit).invoke(text, replyMessageId, iso)
                }
            }
            else -> {
                // A click is only handled when the message id is numeric and the chat id is
                // present; otherwise nothing, not even the report, happens.
                val button = input as ChatPostButton
                val messageId = (subject as ChatMessage).id.toIntOrNull()
                if (messageId != null) {
                    val chatId = environment as Int?
                    if (chatId != null) {
                        // The click report is launched on IO for every button type before the type
                        // is examined, and it runs independently of the local action.
                        val report = PostButtonClickFunction(target as ApiClient, chatId, messageId, button)
                        (handle as CoroutineScope).launch(Dispatchers.IO, block = report)
                        val type = button.type
                        if (type == "url") {
                            val url = button.url?.trim()
                            var link = (url ?: "").trim()
                            if (!link.isBlank() && !link.contains("://", ignoreCase = true)) {
                                link = "https://" + link
                            }
                            // A blank or missing url leaves the link state unchanged.
                            if (!link.isBlank()) {
                                (state as MutableState<String>).value = link
                            }
                        } else if (type == "message") {
                            // A positive target message id wins over the button text; null or 0
                            // falls back to sending the trimmed text, and blank text does nothing.
                            val replyId = button.messageId ?: 0
                            if (replyId > 0) {
                                (extra as (Int) -> Unit).invoke(replyId)
                            } else {
                                val text = button.text?.trim() ?: ""
                                if (!text.isBlank()) {
                                    (option as (String) -> Unit).invoke(text)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
