package app.session

import kotlin.jvm.internal.FunctionReferenceImpl
import me.twin.app.AppViewModel

/** Function references for presence, typing and local profile updates. */
class PresenceRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val mode: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {
    private val vm get() = boundReceiver as AppViewModel
    /**
     * Mode 0 syncs partner presence; any other mode notifies typing and throws if language is
     * null.
     */
    operator fun invoke(cid: String, typing: Boolean, language: String?) =
        if (mode == 0) vm.syncPartnerPresence(cid, typing, language) else vm.notifyTyping(cid, typing, language!!)

    operator fun invoke(cid: String, firstName: String, pronoun: String?) = vm.updateLocalProfile(cid, firstName, pronoun)

    /** Mode 2 updates the local profile; 0 and 1 go to the presence overload. */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        if (mode == 2) invoke(p1 as String, p2 as String, p3 as String?) else invoke(p1 as String, p2 as Boolean, p3 as String?)
}
