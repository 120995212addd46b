/*
 * Turns one bound AppViewModel reference into a six-argument function that serves two different
 * view-model callbacks, chosen by the kind fixed at construction. The untyped invoke casts its
 * arguments to the parameter types of the chosen overload, so callers must pass values that match
 * that kind's signature.
 */
package app.session

import kotlin.jvm.internal.FunctionReferenceImpl
import me.twin.app.AppViewModel

/** Function reference to onChannelSubscribed and onGiftSentLocally. */
class ChannelEventRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    /**
     * Cast again from the bound receiver on each access, so a receiver of another type throws
     * ClassCastException only when first used.
     */
    private val viewModel get() = boundReceiver as AppViewModel
    operator fun invoke(
        channel: Int,
        supportsMediaMessages: String,
        maxUploadBytes: String,
        allowedMimePrefixes: String?,
        certificatePinning: Boolean,
        novaDocumentOcrEnabled: Boolean
    ) = viewModel.onChannelSubscribed(channel, supportsMediaMessages, maxUploadBytes, allowedMimePrefixes, certificatePinning, novaDocumentOcrEnabled)

    /**
     * The fifth parameter, Int here instead of Boolean, is what separates this overload from the
     * onChannelSubscribed one.
     */
    operator fun invoke(uid: Int, storeId: String, bundlePageFlag: String?, storeKindCode: String, bundleUnitCount: Int, trackPaging: Boolean) = viewModel.onGiftSentLocally(uid, storeId, bundlePageFlag, storeKindCode, bundleUnitCount, trackPaging)

    /** Kind 0 is onChannelSubscribed, any other kind onGiftSentLocally. */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? =
        if (kind == 0) invoke(p1 as Int, p2 as String, p3 as String, p4 as String?, p5 as Boolean, p6 as Boolean)
        else invoke(p1 as Int, p2 as String, p3 as String?, p4 as String, p5 as Int, p6 as Boolean)
}
