/*
 * Turns one bound AppViewModel reference into a two-argument function for five view-model
 * operations, with kind choosing the operation. Four of them go through typed overloads.
 * prepareChat is a suspend function, so its compiled form takes a Continuation as an extra
 * argument and is reached through a cast instead.
 */
package app.session

import app.chat.ChatMessage
import app.chat.PinnedChatMessage as PinnedMessage
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import me.twin.app.AppViewModel

/** Chat thread operations */
class ChatOpsRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    private val vm get() = boundReceiver as AppViewModel
    suspend operator fun invoke(cid: String) = vm.prepareChat(cid)
    operator fun invoke(cid: String, msgs: List<ChatMessage>) = vm.putThreadMessages(cid, msgs)
    operator fun invoke(cid: String, pm: PinnedMessage?) = vm.putThreadPinned(cid, pm)
    operator fun invoke(cid: String, muted: Boolean) = vm.setChatMuted(cid, muted)
    operator fun invoke(login: String, password: String) = vm.login(login, password)

    /** Dispatches the bound reference by [kind]: 0 prepareChat (suspend), 1 putThreadMessages,
     *  2 putThreadPinned, 3 setChatMuted, 4 login. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // For kind 0, p2 is the caller's Continuation, not data. The reference is called with
        // receiver, chat id and continuation, and its result may be the coroutine suspension
        // marker.
        0 -> (AppViewModel::prepareChat as Function3<AppViewModel, Any?, Any?, Any?>)(vm, p1, p2 as Continuation<*>)
        1 -> invoke(p1 as String, p2 as List<ChatMessage>)
        2 -> invoke(p1 as String, p2 as PinnedMessage?)
        3 -> invoke(p1 as String, p2 as Boolean)
        else -> invoke(p1 as String, p2 as String)
    }
}
