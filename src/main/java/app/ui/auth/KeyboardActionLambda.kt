/*
 * Turns a keyboard action or a picked-list callback into one of two calls, chosen by kind. Kinds 0
 * and 1 expect a KeyboardActionScope and pass a FocusManager, the shared callbacks, seven
 * MutableStates and three more states to handleSubmit. Every other kind, which the secondary
 * constructor fixes at 2, expects a list and forwards it to IconButtonComposable.sendUris.
 * managerOrUris and the three extras change type with kind, so each kind must be built with
 * matching values or the casts in invoke throw ClassCastException.
 */
package app.ui.auth

import android.content.Context
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.chat.ChatMessage
import app.ui.chat.IconButtonComposable

/**
 * Holds every value both paths need. The meaning of managerOrUris and extra1 to extra3 depends on
 * kind: a FocusManager and MutableStates for kinds 0 and 1, or a uri list, ChatMessage?, Context
 * and String? for kind 2.
 */
class KeyboardActionLambda(
    private val kind: Int,
    private val flag: Boolean,
    private val flag2: Boolean,
    private val managerOrUris: Any?,
    private val block: Function2<*, *, *>,
    private val content: Function3<*, *, *, *>,
    private val onChange: Function1<*, *>,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val state2: MutableState<*>,
    private val state3: MutableState<*>,
    private val extra1: Any?,
    private val extra2: Any?,
    private val extra3: Any?,
) : Function1<Any?, Unit> {

    // kind 2: sends the picked uris
    constructor(
        flag: Boolean,
        flag2: Boolean,
        list: List<*>,
        onChange: Function1<*, *>,
        message: ChatMessage?,
        block: Function2<*, *, *>,
        context: Context,
        text: String?,
        content: Function3<*, *, *, *>,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
    ) : this(
        kind = 2,
        flag = flag,
        flag2 = flag2,
        managerOrUris = list,
        block = block,
        content = content,
        onChange = onChange,
        state = state,
        state1 = state1,
        state2 = state2,
        state3 = state3,
        extra1 = message,
        extra2 = context,
        extra3 = text,
    )

    /**
     * Dispatch happens on each call, not at construction, so one instance can be invoked
     * repeatedly with fresh arguments.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0, 1 -> {
                // The cast checks the argument's type; the scope itself is not passed on.
                p1 as KeyboardActionScope
                handleSubmit(
                    flag,
                    flag2,
                    managerOrUris as FocusManager,
                    block,
                    content,
                    onChange,
                    state,
                    state1,
                    state2,
                    state3,
                    extra1 as MutableState<*>,
                    extra2 as MutableState<*>,
                    extra3 as MutableState<*>,
                )
            }
            else -> {
                // Any kind other than 0 or 1 lands here and requires the argument to be a List.
                val candidates = p1 as List<*>
                // An empty selection sends nothing; sendUris is reached only with at least one
                // item.
                if (candidates.isNotEmpty()) {
                    // Both lists go through: the stored list from construction and the one just
                    // received, followed by the fixed trailing arguments null and false.
                    IconButtonComposable.sendUris(
                        flag,
                        flag2,
                        managerOrUris as List<*>,
                        onChange,
                        extra1 as ChatMessage?,
                        block,
                        extra2 as Context,
                        extra3 as String?,
                        content,
                        state,
                        state1,
                        state2,
                        state3,
                        candidates,
                        null,
                        false,
                    )
                }
            }
        }
    }
}
