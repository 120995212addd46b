/*
 * One class stands in for many bound one-argument method references. The bound AppViewModel
 * receives the argument, cast to the type that the method chosen by kind expects, and the method's
 * result is returned.
 */
package app.refs

import app.api.AuthResult
import app.chat.ChatPalette
import app.chat.ContactAlias
import app.chat.Language
import app.chat.OutboxItem
import app.chat.ThemeMode
import kotlin.jvm.internal.FunctionReferenceImpl
import me.twin.app.AppViewModel

/** Bound one-argument references to AppViewModel methods, selected by [kind] (as AppContent binds them). */
class UnaryFunctionRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // A receiver that is not an AppViewModel makes every call throw here, whatever the kind.
        val vm = boundReceiver as AppViewModel
        // A mismatched argument type throws at the cast, before any method runs. Example: kind 2
        // with 3 calls undoChannelSubscribed(3). Any kind outside 1..23, including 0 or a negative
        // one, falls to startVoiceCall.
        return when (kind) {
            1 -> vm.verifyEmail(p1 as String)
            2 -> vm.undoChannelSubscribed(p1 as Int)
            3 -> vm.peekThread(p1 as String)
            4 -> vm.markChatRead(p1 as String)
            // Only kind 5 accepts null. For the other String kinds, null fails the cast.
            5 -> vm.setActiveChat(p1 as String?)
            6 -> vm.togglePinChat(p1 as String)
            7 -> vm.toggleArchiveChat(p1 as String)
            8 -> vm.deleteChat(p1 as String)
            9 -> vm.leaveGroup(p1 as String)
            10 -> vm.deleteGroup(p1 as String)
            11 -> vm.clearChatHistory(p1 as String)
            12 -> vm.setContactAlias(p1 as ContactAlias)
            13 -> vm.deleteContact(p1 as Int)
            14 -> vm.isExplicitContact(p1 as Int)
            15 -> vm.rememberPhoneMatchedContacts(p1 as List<*>)
            16 -> vm.enqueueOutbox(p1 as OutboxItem)
            17 -> vm.pendingOutboxMessages(p1 as String)
            18 -> vm.applyAccountSwitch(p1 as AuthResult)
            19 -> vm.setWallpaper(p1 as ChatPalette)
            20 -> vm.setThemeMode(p1 as ThemeMode)
            21 -> vm.setTextScale(p1 as Float)
            22 -> vm.setLanguage(p1 as Language)
            // Kind 23 and the else branch pass the argument on without a cast.
            23 -> vm.clearLocalStorage(p1)
            else -> vm.startVoiceCall(p1)
        }
    }
}
