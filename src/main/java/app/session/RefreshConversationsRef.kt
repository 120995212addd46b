/*
 * Exposes refreshConversations on a bound AppViewModel as a no-argument function. The receiver is
 * cast on every call.
 */
package app.session

import kotlin.jvm.internal.FunctionReferenceImpl
import me.twin.app.AppViewModel

/** Function reference to refreshConversations(). */
class RefreshConversationsRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    private val viewModel get() = boundReceiver as AppViewModel
    override operator fun invoke(): Any? = viewModel.refreshConversations()
}
