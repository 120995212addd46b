package app.session

import app.chat.ChatMessage
import app.chat.PinnedMessage
import me.twin.app.AppViewModel

/** Chat thread operations */
private class ChatOpsRef(private val vm: AppViewModel) {
    /**
     * Only this one-argument overload suspends, so it must be called from a coroutine.
     */
    suspend operator fun invoke(cid: String) = vm.prepareChat(cid)
    /**
     * Two-argument overloads resolve by the second argument's type; two Strings call login.
     */
    operator fun invoke(cid: String, msgs: List<ChatMessage>) = vm.putThreadMessages(cid, msgs)
    operator fun invoke(cid: String, pm: PinnedMessage?) = vm.putThreadPinned(cid, pm)
    operator fun invoke(cid: String, muted: Boolean) = vm.setChatMuted(cid, muted)
    operator fun invoke(login: String, password: String) = vm.login(login, password)
}
