/*
 * Wraps a bound AppViewModel as a four-argument function for either account registration or
 * sending an outgoing message, chosen by kind at construction. Both typed overloads discard the
 * view-model result and return Unit.
 */
package app.session

import kotlin.jvm.internal.FunctionReferenceImpl
import me.twin.app.AppViewModel

/** Function reference to [AppViewModel.register] and [AppViewModel.onOutgoingMessage]. */
class RegisterFunctionRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function4<Any?, Any?, Any?, Any?, Any?> {
    private val viewModel get() = boundReceiver as AppViewModel
    operator fun invoke(emailOrPhone: String, password: String, nickname: String, phone: String) {
        viewModel.register(emailOrPhone, password, nickname, phone)
    }
    /**
     * This overload differs from register only in its Boolean fourth parameter, which is how the
     * untyped invoke reaches it after casting.
     */
    operator fun invoke(cid: String, body: String, replyToId: String, withCarousel: Boolean) {
        viewModel.onOutgoingMessage(cid, body, replyToId, withCarousel)
    }

    /** Kind 0 is register, any other kind onOutgoingMessage. */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? =
        if (kind == 0) invoke(p1 as String, p2 as String, p3 as String, p4 as String) else invoke(p1 as String, p2 as String, p3 as String, p4 as Boolean)
}
