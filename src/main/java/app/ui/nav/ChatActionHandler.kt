/*
 * Bundles many chat-screen callbacks into one function object that stores a numeric kind, shared
 * Compose state holders, a navigation target and an API client. Each public constructor fixes a
 * parameter order and either sets the kind itself or takes it as an argument, then passes
 * everything to the private constructor. When the object is invoked with one argument, the kind
 * picks a branch that casts the stored fields back to concrete types and then either calls
 * onRouteChanged or starts a ForwardChatsJob on the scope. The state holders are shared with the
 * caller, so writes made here are seen by whatever reads them.
 */
package app.ui.nav

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.ui.chat.ForwardChatsJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Fields are typed Any because different kinds store different types in the same slot, for example
 * a NavHostController or a Context in navController, and a List or a String in chats.
 */
class ChatActionHandler private constructor(
    val kind: Int,
    val sending: MutableState<Any?>,
    val navController: Any,
    val chats: Any,
    val scope: CoroutineScope,
    val messages: MutableState<Any?>,
    val pending: MutableState<Any?>,
    val error: MutableState<Any?>,
    val selectedTab: Any,
    val draft: MutableState<Any?>,
    val onBack: () -> Any?,
    val onOpen: Any,
    val repository: ApiClient,
    val query: MutableState<Any?>
) : (Any?) -> Any {

    /**
     * Always builds kind 6, which treats its argument as a numeric group id.
     */
    constructor(
        onBack: () -> Any?,
        onOpen: Function2<*, *, *>,
        scope: CoroutineScope,
        selectedTab: MutableIntState,
        sending: MutableState<Any?>,
        messages: MutableState<Any?>,
        pending: MutableState<Any?>,
        error: MutableState<Any?>,
        draft: MutableState<Any?>,
        query: MutableState<Any?>,
        navController: NavHostController,
        chats: List<*>,
        repository: ApiClient
    ) : this(6, sending, navController, chats, scope, messages, pending, error, selectedTab, draft, onBack, onOpen, repository, query)

    /**
     * Always builds kind 9, the forwarding branch. Here navController holds a Context, chats a
     * String, selectedTab a one-argument function and onOpen a MutableState, which matches the
     * casts in the else branch of invoke.
     */
    constructor(
        scope: CoroutineScope,
        sending: MutableState<Any?>,
        messages: MutableState<Any?>,
        navController: Context,
        chats: String,
        selectedTab: (Any?) -> Any?,
        repository: ApiClient,
        pending: MutableState<Any?>,
        error: MutableState<Any?>,
        draft: MutableState<Any?>,
        query: MutableState<Any?>,
        onOpen: MutableState<Any?>,
        onBack: () -> Any?
    ) : this(9, sending, navController, chats, scope, messages, pending, error, selectedTab, draft, onBack, onOpen, repository, query)

    /**
     * Takes the kind explicitly. It should be one of 0 to 8, whose branches expect a
     * NavHostController, a List and a MutableIntState; otherwise the casts in invoke throw
     * ClassCastException.
     */
    constructor(
        sending: MutableState<Any?>,
        messages: MutableState<Any?>,
        pending: MutableState<Any?>,
        navController: NavHostController,
        chats: List<*>,
        scope: CoroutineScope,
        error: MutableState<Any?>,
        selectedTab: MutableIntState,
        draft: MutableState<Any?>,
        onBack: () -> Any?,
        onOpen: Function2<*, *, *>,
        repository: ApiClient,
        query: MutableState<Any?>,
        kind: Int
    ) : this(kind, sending, navController, chats, scope, messages, pending, error, selectedTab, draft, onBack, onOpen, repository, query)

    /**
     * Stores the same fields as the constructor above; only the parameter order differs, with
     * navController and sending first.
     */
    constructor(
        navController: NavHostController,
        sending: MutableState<Any?>,
        chats: List<*>,
        scope: CoroutineScope,
        messages: MutableState<Any?>,
        pending: MutableState<Any?>,
        error: MutableState<Any?>,
        selectedTab: MutableIntState,
        draft: MutableState<Any?>,
        onBack: () -> Any?,
        onOpen: Function2<*, *, *>,
        repository: ApiClient,
        query: MutableState<Any?>,
        kind: Int
    ) : this(kind, sending, navController, chats, scope, messages, pending, error, selectedTab, draft, onBack, onOpen, repository, query)

    /**
     * Another parameter ordering of the explicit-kind constructor, with navController and chats
     * first.
     */
    constructor(
        navController: NavHostController,
        chats: List<*>,
        scope: CoroutineScope,
        sending: MutableState<Any?>,
        messages: MutableState<Any?>,
        pending: MutableState<Any?>,
        error: MutableState<Any?>,
        selectedTab: MutableIntState,
        draft: MutableState<Any?>,
        onBack: () -> Any?,
        onOpen: Function2<*, *, *>,
        repository: ApiClient,
        query: MutableState<Any?>,
        kind: Int
    ) : this(kind, sending, navController, chats, scope, messages, pending, error, selectedTab, draft, onBack, onOpen, repository, query)

    // kind selects which callback body runs
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any = when (kind) {
        // Kind 0: the argument is a chat id String, passed unchanged as the last argument to
        // onRouteChanged. A non-String argument throws.
        0 -> {
            val chatId = arg as String
            onRouteChanged(
                navController as NavHostController, chats as List<*>, scope,
                sending, messages, pending, error, selectedTab as MutableIntState, draft, onBack,
                onOpen as Function2<*, *, *>, repository, query, chatId
            )
            Unit
        }
        1 -> {
            val step = arg as String
            val controller = navController as NavHostController
            // Pops everything above the home destination but keeps home itself. If home is not on
            // the back stack, nothing is popped.
            controller.popBackStack("home", inclusive = false)
            // In this branch the sending slot is read as a nullable route String, not a Boolean,
            // and handed on as nextModalRoute. The state holders are also passed in a different
            // order than in kind 0, with sending after error.
            val existingRoute = (sending.value) as String?
            onRouteChanged(
                controller, chats as List<*>, scope,
                messages, pending, error, sending, selectedTab as MutableIntState,
                draft, onBack, onOpen as Function2<*, *, *>,
                repository, query, step, nextModalRoute = existingRoute
            )
            Unit
        }
        // Kind 2 runs exactly the same steps as kind 1.
        2 -> {
            val step = arg as String
            val controller = navController as NavHostController
            controller.popBackStack("home", inclusive = false)
            val existingRoute = (sending.value) as String?
            onRouteChanged(
                controller, chats as List<*>, scope,
                messages, pending, error, sending, selectedTab as MutableIntState,
                draft, onBack, onOpen as Function2<*, *, *>,
                repository, query, step, nextModalRoute = existingRoute
            )
            Unit
        }
        // Kind 3 makes the same call as kind 5 but with keepSameChatOpen = true.
        3 -> {
            onRouteChanged(
                navController as NavHostController, chats as List<*>, scope,
                sending, messages, pending, error, selectedTab as MutableIntState, draft, onBack,
                onOpen as Function2<*, *, *>, repository, query, arg as String, keepSameChatOpen = true
            )
            Unit
        }
        // Kind 4 matches kind 3.
        4 -> {
            onRouteChanged(
                navController as NavHostController, chats as List<*>, scope,
                sending, messages, pending, error, selectedTab as MutableIntState, draft, onBack,
                onOpen as Function2<*, *, *>, repository, query, arg as String, keepSameChatOpen = true
            )
            Unit
        }
        // Kind 5 passes the argument String as the route, with default options.
        5 -> {
            onRouteChanged(
                navController as NavHostController, chats as List<*>, scope,
                sending, messages, pending, error, selectedTab as MutableIntState, draft, onBack,
                onOpen as Function2<*, *, *>, repository, query, arg as String
            )
            Unit
        }
        6 -> {
            // Kind 6: the argument must be an Int group id.
            val groupId = (arg as Int)
            // The sending flag is cleared before onRouteChanged runs.
            sending.value = false
            // Builds the route from the id with a g_ prefix; for example, 42 gives g_42.
            val route = "g_" + groupId
            onRouteChanged(
                navController as NavHostController, chats as List<*>, scope,
                sending, messages, pending, error, selectedTab as MutableIntState, draft, onBack,
                onOpen as Function2<*, *, *>, repository, query, route
            )
            Unit
        }
        7 -> {
            val route = arg as String
            sending.value = false
            // Before routing, kind 7 clears sending, resets the messages value to 0 and clears
            // pending. It then passes pending, sending and messages to onRouteChanged in that
            // rotated order.
            messages.value = 0
            pending.value = false
            onRouteChanged(
                navController as NavHostController, chats as List<*>, scope,
                pending, sending, messages, error, selectedTab as MutableIntState, draft, onBack,
                onOpen as Function2<*, *, *>, repository, query, route
            )
            Unit
        }
        // Kind 8 repeats kind 7.
        8 -> {
            val route = arg as String
            sending.value = false
            messages.value = 0
            pending.value = false
            onRouteChanged(
                navController as NavHostController, chats as List<*>, scope,
                pending, sending, messages, error, selectedTab as MutableIntState, draft, onBack,
                onOpen as Function2<*, *, *>, repository, query, route
            )
            Unit
        }
        else -> {
            // Any other kind, in practice 9, lands here; the argument is the list of items to
            // forward.
            val incoming = (arg as List<*>)
            // Skips the call while a forward is already marked as running. sending.value must hold
            // a Boolean here; a null value throws.
            if (!(sending.value as Boolean)) {
                val currentList = (messages.value) as List<*>
                // Nothing is forwarded unless both the current list and the incoming list have at
                // least one entry.
                if (currentList.isNotEmpty() && incoming.isNotEmpty()) {
                    // Set to true before launching, so a second call made while the job is pending
                    // hits the guard above and does nothing.
                    sending.value = true
                    val job = ForwardChatsJob(
                        incoming,
                        navController as Context,
                        chats as String,
                        selectedTab as (Any?) -> Any?,
                        repository,
                        currentList,
                        pending,
                        messages,
                        error,
                        draft,
                        query,
                        onOpen as MutableState<Any?>,
                        onBack,
                        sending,
                        null
                    )
                    // The job runs as the coroutine body on the caller's scope, so it is cancelled
                    // along with that scope. The sending state is handed to the job as well.
                    scope.launch(block = job)
                }
            }
            Unit
        }
    }
}
