/*
 * Invoking casts the bound receiver to AppViewModel and calls one of its no-argument methods
 * chosen by kind, returning that method's result.
 */
package app.window

import kotlin.jvm.internal.FunctionReferenceImpl
import me.twin.app.AppViewModel

/** Bound no-argument references to AppViewModel methods, selected by [kind] (as AppContent binds them). */
class NullaryFunctionRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {

    override fun invoke(): Any? {
        // A null receiver, or one of another type, makes this cast throw.
        val vm = boundReceiver as AppViewModel
        // Kinds 2 to 9 each map to one method; any other kind, such as 0, 1 or 10, toggles the
        // speaker.
        return when (kind) {
            2 -> vm.resendVerificationEmail()
            3 -> vm.isNetworkOnline()
            4 -> vm.storageBreakdown()
            5 -> vm.logout()
            6 -> vm.acceptVoiceCall()
            7 -> vm.rejectVoiceCall()
            8 -> vm.hangupVoiceCall()
            9 -> vm.toggleVoiceCallMute()
            else -> vm.toggleVoiceCallSpeaker()
        }
    }
}
