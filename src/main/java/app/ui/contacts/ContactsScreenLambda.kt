/*
 * Acts as a one-argument callback whose behaviour depends on which of three constructors built it,
 * each storing its arguments in the same loosely typed fields. Built with a search query, it adds
 * lazy-list sections for global search results, known contacts and invite candidates. Built with a
 * nav controller, it takes an AuthResult, clears the search, returns to the home route, forwards
 * the result and bumps a counter. Built with a message, it applies a reaction list, persists the
 * message list and clears two state holders on every exit.
 */
package app.ui.contacts

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavHostController
import app.api.AuthResult
import app.chat.ChatMessage
import app.chat.MessengerContact
import app.ui.chat.persistMessages
import app.ui.chats.ChatLabelSelector
import app.ui.chats.IndexedCallback
import app.ui.nav.resetSearchState

// [branch] 0 fills the contacts list, 1 forwards an auth result after resetting the search
// state and returning home, 2 stores saved reactions on a message (or keeps them when there is none).
class ContactsScreenLambda : (Any?) -> Any? {
    @JvmField val branch: Int
    /**
     * These fields change meaning by branch; for example, counter holds a Context in branch 0, a
     * MutableIntState in branch 1 and a MutableState in branch 2.
     */
    @JvmField val first: Any?
    @JvmField val extra: Any?
    @JvmField val groups: Any?
    @JvmField val invites: Any?
    @JvmField val counter: Any?
    @JvmField val onSelected: (Any?) -> Any?
    @JvmField val onDismiss: (Any?) -> Any?
    @JvmField val visible: MutableState<Any?>
    @JvmField val loading: MutableState<Any?>
    @JvmField val contacts: MutableState<Any?>

    /**
     * Reaction branch: first is the target message or null, and invites and counter are reset at
     * the end of every call.
     */
    constructor(
        first: ChatMessage?,
        extra: SnapshotStateList<ChatMessage>,
        groups: CoroutineScope,
        visible: MutableState<Any?>,
        onSelected: (Any?) -> Any?,
        onDismiss: (Any?) -> Any?,
        loading: MutableState<Any?>,
        contacts: MutableState<Any?>,
        invites: MutableState<Any?>,
        counter: MutableState<Any?>
    ) {
        branch = 2
        this.first = first
        this.extra = extra
        this.groups = groups
        this.visible = visible
        this.onSelected = onSelected
        this.onDismiss = onDismiss
        this.loading = loading
        this.contacts = contacts
        this.invites = invites
        this.counter = counter
    }

    /**
     * Auth-result branch: extra and counter are int states, and counter is incremented once per
     * handled result.
     */
    constructor(
        first: NavHostController,
        onSelected: (Any?) -> Any?,
        onDismiss: (Any?) -> Any?,
        visible: MutableState<Any?>,
        loading: MutableState<Any?>,
        contacts: MutableState<Any?>,
        extra: MutableIntState,
        groups: MutableState<Any?>,
        invites: MutableState<Any?>,
        counter: MutableIntState
    ) {
        branch = 1
        this.first = first
        this.onSelected = onSelected
        this.onDismiss = onDismiss
        this.visible = visible
        this.loading = loading
        this.contacts = contacts
        this.extra = extra
        this.groups = groups
        this.invites = invites
        this.counter = counter
    }

    /**
     * List branch: first is the search query, groups and invites are the contact lists, and
     * context and extra are handed to each invite row.
     */
    constructor(
        first: String,
        groups: List<*>,
        invites: List<*>,
        visible: MutableState<Any?>,
        loading: MutableState<Any?>,
        contacts: MutableState<Any?>,
        onSelected: (Any?) -> Any?,
        onDismiss: (Any?) -> Any?,
        context: Context,
        extra: String
    ) {
        branch = 0
        this.first = first
        this.groups = groups
        this.invites = invites
        this.visible = visible
        this.loading = loading
        this.contacts = contacts
        this.onSelected = onSelected
        this.onDismiss = onDismiss
        counter = context
        this.extra = extra
    }

    override fun invoke(value: Any?): Any? {
        if (branch != 0) {
            if (branch != 1) {
                @Suppress("UNCHECKED_CAST")
                val reactions = value as List<String>
                // With no target message, the reactions are stored in the contacts state instead
                // of in a list entry.
                val msg = first as ChatMessage? ?: run {
                    contacts.value = reactions
                    invites as MutableState<Boolean>
                    counter as MutableState<Any?>
                    invites.value = false
                    counter.value = null
                    return Unit
                }
                @Suppress("UNCHECKED_CAST")
                val messages = extra as SnapshotStateList<ChatMessage>
                // Matches by id, so an updated copy of the message still finds its slot; when the
                // id is missing, only the two states are cleared.
                val idx = messages.indexOfFirst { it.id == msg.id }
                if (idx < 0) {
                    invites as MutableState<Boolean>
                    counter as MutableState<Any?>
                    invites.value = false
                    counter.value = null
                    return Unit
                }
                val old = messages[idx]
                // Setting the slot in the snapshot list records a change that readers of the list
                // observe.
                messages[idx] = old.copy(reactions = reactions)
                // The whole list is persisted, including the updated entry.
                persistMessages(groups as CoroutineScope, visible as MutableState<AuthResult?>, onSelected, messages, onDismiss, loading as MutableState<AuthResult?>)
                invites as MutableState<Boolean>
                counter as MutableState<Any?>
                invites.value = false
                counter.value = null
                return Unit
            }
            val navController = first as NavHostController
            val onResult = onSelected
            val onReset = onDismiss
            val page = loading
            val query = contacts
            val labelState = extra as MutableIntState
            val spinnerState = groups as MutableState<Any?>
            val resetRequestCounter = invites as MutableState<Any?>
            val origin = counter as MutableIntState
            val result = value as AuthResult
            // Clears the search states before popping back to home, keeping the home entry itself
            // on the stack and saving no state for the popped entries.
            resetSearchState(onReset, visible, page, query, labelState, spinnerState, resetRequestCounter)
            navController.popBackStack("home", false, false)
            onResult.invoke(result)
            // Incremented last, after the result callback has run.
            origin.intValue += 1
            return Unit
        }
        val s = value as LazyListScope
        // Global results appear only when visible is true and the query has at least two
        // characters: "a" shows nothing here, but "ab" does.
        if ((visible as State<Boolean>).value && (first as String).length >= 2) {
            s.item("hdr-global", "hdr", ComposableLambdas.lambdaHeader)
            // The loading row appears only while the list is still empty; results that already
            // arrived stay listed during a reload.
            if ((loading as State<Boolean>).value && (contacts as State<Collection<*>>).value.isEmpty()) {
                s.item("global-loading", null, ComposableLambdas.lambdaFooter)
            } else if ((contacts as State<Collection<*>>).value.isEmpty()) {
                s.item("global-empty", null, ComposableLambdas.lambdaContent)
            } else {
                val items = (contacts as State<List<*>>).value
                val keys = ChatLabelSelector(27)
                val types = ChatLabelSelector(28)
                // The count, key, content-type and row callbacks all share the list snapshot read
                // just above.
                s.items(items.size, IndexedCallback(13, keys, items), IndexedCallback(14, types, items), composableLambdaInstance(-632812321, true, ContactItemsLambda(items, onSelected, onDismiss)))
            }
        }
        @Suppress("UNCHECKED_CAST")
        val items = groups as List<MessengerContact>
        if (items.isNotEmpty()) {
            s.item("hdr-twinty", "hdr", ComposableLambdas.lambdaDialog)
            val keys = ChatLabelSelector(29)
            val types = ListItemMapper(0)
            s.items(items.size, IndexedCallback(15, keys, items), IndexedCallback(16, types, items), composableLambdaInstance(-632812321, true, ContactItemsLambdaAlt(items, onSelected, onDismiss)))
        }
        @Suppress("UNCHECKED_CAST")
        val invites = invites as List<MessengerContact>
        if (invites.isNotEmpty()) {
            s.item("hdr-invite", "hdr", ComposableLambdas.lambdaPreview)
            // Keys take the form i-<id>-<phone> from ListItemMapper(1), and content types come
            // from ListItemMapper(3).
            val keys = ListItemMapper(1)
            val types = ListItemMapper(3)
            val context = counter as Context
            val text = extra as String
            // Each invite row receives the context and the extra text given to the list
            // constructor.
            s.items(invites.size, IndexedCallback(17, keys, invites), IndexedCallback(18, types, invites), composableLambdaInstance(-632812321, true, ContactInviteItem(invites, context, text)))
        }
        return Unit
    }
}
