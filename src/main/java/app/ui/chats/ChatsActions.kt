/*
 * Packs several UI callbacks into one class: a tab click, a picked image Uri, a picked number to
 * save, a send to chosen targets, and building a list. Each secondary constructor fixes kind and
 * fills state and the slots f0 to f4, whose meaning differs per kind. invoke casts them back by
 * that same layout. Kinds 2 and 3 guard their work with a Boolean state that is set before
 * launching on the given scope, so repeated calls are dropped while it stays true.
 */
package app.ui.chats

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.pager.PagerState
import app.api.ApiClient
import app.chat.ChatFilter
import app.ui.profile.ProfileImageLoader
import app.ui.profile.SaveCounterAction
import app.ui.nav.SendMessageCoroutine
import app.ui.theme.ThemeColors
import app.ui.chat.ModifierLambda
import app.ui.chat.DividerItemLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ChatsActions private constructor(
    /** 0: tab click; 1: picked Uri; 2: picked value; 3: send to targets; other: list content */
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Every secondary constructor sets this. The private primary constructor leaves it
     * uninitialised, so an instance is only usable through the secondary constructors.
     */
    private lateinit var state: MutableState<*>

    /**
     * Untyped slots reused by every kind. Changing a constructor's assignments means matching the
     * casts in the invoke branch for that kind.
     */
    private var f0: Any? = null
    private var f1: Any? = null
    private var f2: Any? = null
    private var f3: Any? = null
    private var f4: Any? = null

    constructor(
        scope: CoroutineScope,
        context: Context,
        state: MutableState<Boolean>,
        state1: MutableState<Boolean>,
        state2: MutableState<String?>,
        state3: MutableState<Boolean>,
    ) : this(1) {
        this.f0 = scope
        this.f1 = context
        this.state = state
        this.f2 = state1
        this.f3 = state2
        this.f4 = state3
    }

    constructor(
        scope: CoroutineScope,
        context: Context,
        state: MutableState<Boolean>,
        state1: MutableState<Boolean>,
        text: String,
        api: ApiClient,
    ) : this(3) {
        this.f0 = scope
        this.state = state
        this.f1 = context
        this.f4 = api
        this.f3 = text
        this.f2 = state1
    }

    constructor(
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        state1: MutableState<Boolean>,
        state2: MutableIntState,
        context: Context,
        api: ApiClient,
    ) : this(2) {
        this.f0 = scope
        this.state = state
        this.f2 = state1
        this.f1 = state2
        this.f4 = context
        this.f3 = api
    }

    constructor(
        state: MutableState<List<Any?>>,
        title: String,
        onPick: (Any?) -> Unit,
        onDismiss: () -> Unit,
        content: (Any?, Any?) -> Unit,
        colors: ThemeColors,
    ) : this(4) {
        this.state = state
        this.f1 = title
        this.f4 = onPick
        this.f0 = onDismiss
        this.f2 = content
        this.f3 = colors
    }

    constructor(
        tabs: List<ChatFilter>,
        pagerState: PagerState,
        scope: CoroutineScope,
        state: MutableState<Int?>,
        state1: MutableState<Int?>,
        state2: MutableState<ChatFilter>,
    ) : this(0) {
        this.f1 = tabs
        this.f4 = pagerState
        this.f0 = scope
        this.state = state
        this.f2 = state1
        this.f3 = state2
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Both nullable states are cleared first, which drops any selection tied to the
                // previous tab. The tab state is set in every path. Only a tab found in the list,
                // at a page other than the current one, also scrolls the pager: with tabs [A, B,
                // C] on page 0, a click on C scrolls to page 2.
                val type = p1 as ChatFilter
                (state as MutableState<Any?>).value = null
                (f2 as MutableState<Any?>).value = null
                val index = (f1 as List<ChatFilter>).indexOf(type)
                val tabState = f3 as MutableState<ChatFilter>
                if (index >= 0) {
                    val pagerState = f4 as PagerState
                    if (index != pagerState.currentPage) {
                        tabState.value = type
                        (f0 as CoroutineScope).launch {
                            pagerState.animateScrollToPage(index)
                        }
                    } else {
                        tabState.value = type
                    }
                } else {
                    tabState.value = type
                }
            }
            1 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    val state2 = f3 as MutableState<String?>
                    val state3 = f4 as MutableState<Boolean>
                    val context = f1 as Context
                    val uploadingState = state as MutableState<Boolean>
                    val state1 = f2 as MutableState<Boolean>
                    (f0 as CoroutineScope).launch {
                        ProfileImageLoader(context, uri, uploadingState, state1, state2, state3)
                    }
                }
            }
            2 -> {
                val picked = p1 as Int
                val saveBusy = state as MutableState<Boolean>
                // While a save is running, every pick is ignored. Otherwise the state in f2 is set
                // to false, even when the same value is picked again.
                if (!saveBusy.value) {
                    (f2 as MutableState<Boolean>).value = false
                    val current = f1 as MutableIntState
                    if (picked != current.intValue) {
                        // The new value is shown at once, and the busy flag is raised before
                        // launching, so a second pick cannot start a second save. previous goes to
                        // SaveCounterAction along with the new value.
                        val previous = current.intValue
                        current.intValue = picked
                        saveBusy.value = true
                        val context = f4 as Context
                        val api = f3 as ApiClient
                        (f0 as CoroutineScope).launch {
                            SaveCounterAction(previous, context, api, picked, current, saveBusy)
                        }
                    }
                }
            }
            3 -> {
                val targets = p1 as List<Any?>
                val queueBusy = state as MutableState<Boolean>
                // An empty target list is ignored. The flag is raised before the launch and never
                // cleared here. It is handed to SendMessageCoroutine, and further sends stay
                // blocked while it is true.
                if (!queueBusy.value && targets.isNotEmpty()) {
                    queueBusy.value = true
                    val text = f3 as String
                    val state1 = f2 as MutableState<Boolean>
                    val context = f1 as Context
                    val api = f4 as ApiClient
                    (f0 as CoroutineScope).launch {
                        SendMessageCoroutine(context, targets, api, text, state1, queueBusy)
                    }
                }
            }
            else -> {
                val scope = p1 as LazyListScope
                // Entries are read once, when the list is built, so each item's key and content
                // come from that one snapshot.
                val entries = (state as MutableState<List<Any?>>).value
                val keyer = ModifierLambda(3)
                val colors = f3 as ThemeColors
                val title = f1 as String
                val onPick = f4 as (Any?) -> Unit
                val onDismiss = f0 as () -> Unit
                val content = f2 as (Any?, Any?) -> Unit
                scope.items(
                    count = entries.size,
                    key = { index -> keyer(entries[index]) },
                    itemContent = DividerItemLambda(entries, title, onPick, onDismiss, content, colors),
                )
            }
        }
    }
}
