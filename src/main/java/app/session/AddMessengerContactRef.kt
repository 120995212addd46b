/*
 * Wraps a bound AppViewModel receiver as a five-argument function that forwards to
 * addMessengerContact. The untyped Function5 entry casts each argument and passes it to the typed
 * invoke, which calls the view model.
 */
package app.session

import kotlin.jvm.internal.FunctionReferenceImpl
import me.twin.app.AppViewModel

/** Function reference to addMessengerContact. */
class AddMessengerContactRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    private val vm get() = boundReceiver as AppViewModel
    operator fun invoke(batchId: Int, phone: String, name: String, addressEmail: String?, addressGoogleUserId: Int) =
        vm.addMessengerContact(batchId, phone, name, addressEmail, addressGoogleUserId)

    /**
     * Only p4 may be null; a null or wrongly typed value in any other position throws at its cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? =
        invoke(p1 as Int, p2 as String, p3 as String, p4 as String?, p5 as Int)
}
