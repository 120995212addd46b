/*
 * Exposes warmChat on a bound AppViewModel as a one-argument function. The untyped invoke casts
 * its argument to String, so a null or non-String value throws.
 */
package app.session

import kotlin.jvm.internal.FunctionReferenceImpl
import me.twin.app.AppViewModel

/** Function reference to warmChat(cid). */
class WarmChatRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    private val viewModel get() = boundReceiver as AppViewModel
    operator fun invoke(cid: String) = viewModel.warmChat(cid)

    override fun invoke(p1: Any?): Any? = invoke(p1 as String)
}
