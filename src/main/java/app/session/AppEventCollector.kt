/*
 * Routes values from several view-model flows into view-model state, with each instance bound to
 * one flow by caseIndex and emit casting the value to that flow's type. Session changes go through
 * applySession, which either tears everything down on sign-out or loads conversations, reconnects
 * realtime and starts background jobs on sign-in. Socket events are re-broadcast on _chatEvents
 * and then applied to previews, caches, typing, presence and the voice-call controller. The
 * network case flushes the outbox on reconnect, and any other index treats the value as a chat id
 * and schedules an inbox refresh.
 */
package app.session

import androidx.lifecycle.viewModelScope
import app.api.CallAccepted
import app.api.CallEnded
import app.api.CallIncoming
import app.api.CallSignal
import app.api.ChatEvent
import app.api.ConversationRemoved
import app.api.MessageNew
import app.api.MessageRead
import app.api.MessagesDeletedEvent
import app.api.InboxUpdated
import app.api.MessageEdited
import app.api.MessageReactions
import app.api.PollUpdated
import app.api.PresenceUpdate
import app.api.ProfileUpdate
import app.api.SocketConnected
import app.api.StreakUpdate
import app.api.TypingStatus
import app.call.CallPhase
import app.call.callResetCoroutine
import app.call.CallUiState
import app.call.IceServersFetchJob
import app.call.OfferHandler
import app.chat.AppearancePrefs
import app.chat.ChatStateHolder
import app.chat.StickerStore
import app.chat.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.SessionStore
import kotlinx.coroutines.flow.update
import me.twin.app.AppViewModel
import me.twin.app.push.TwinPush

// Collector shared by the view model's flows; caseIndex selects the flow:
// 0 session, 1 appearance, 2 network state, 3 socket events, otherwise chat ids.
class AppEventCollector(
    val viewModel: AppViewModel,
    val caseIndex: Int,
) : FlowCollector<Any?> {

    /**
     * Each branch casts without checking, so pairing a flow with the wrong caseIndex throws
     * ClassCastException; the index given at construction must match the flow being collected.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> applySession(value as UserSession?)
            1 -> {
                val appearance = value as AppearancePrefs
                viewModel._uiState.update { it.copy(appearance = appearance) }
            }
            2 -> {
                val isOnline = value as Boolean
                viewModel._uiState.update { it.copy(isNetworkOnline = isOnline) }
                // Coming online always flushes the outbox, but the conversation list is refreshed
                // only in the foreground with a non-blank token, and keepCurrentOnFailure keeps
                // the shown list if that refresh fails.
                if (isOnline) {
                    viewModel.flushOutbox()
                    if (viewModel.appInForeground && !viewModel.cachedToken.isNullOrBlank())
                        viewModel.refreshConversations(keepCurrentOnFailure = true)
                }
            }
            3 -> {
                val event = value as ChatEvent
                // Every socket event is re-emitted before the type-specific handling, including
                // the edits, reactions, polls and inbox notices, which are otherwise ignored here (the
                // open chat applies them). The tryEmit result is not checked, so a rejected emit is not retried.
                viewModel._chatEvents.tryEmit(event)
                when (event) {
                    is MessageNew -> {
                        // A new message updates the list preview and the local message cache, then
                        // clears the sender's typing indicator in that chat so the sender is no
                        // longer shown as typing once their message arrives.
                        viewModel.applyIncomingPreview(event)
                        viewModel.cacheIncomingMessage(event)
                        viewModel.clearTypingUser(event.chatId, event.message.senderId)
                        // Only chats for which this check returns true also schedule an inbox
                        // refresh; other new messages rely on the preview update above.
                        if (android.support.v4.media.session.b_2.s(event.chatId)) viewModel.scheduleInboxRefresh()
                    }
                    is MessageRead -> viewModel.applyMessageRead(event)
                    is MessagesDeletedEvent -> {
                        // The listed ids are removed from the cached messages, and an inbox
                        // refresh is always scheduled after a deletion.
                        viewModel.removeCachedMessages(event.chatId, event.ids)
                        viewModel.scheduleInboxRefresh()
                    }
                    is TypingStatus -> viewModel.applyTyping(event)
                    is MessageEdited, is MessageReactions, is PollUpdated, InboxUpdated -> Unit
                    is ConversationRemoved -> {
                        // Conversation keys are trimmed ids with ':' replaced by '_'
                        val sk = event.chatId.trim().replace(':', '_')
                        // Both sides are normalised the same way before comparing, so an event id
                        // ' 12:34 ' becomes '12_34' and removes a stored '12_34' or '12:34'; the
                        // same key is then dropped from threadCache and the shorter list is
                        // persisted.
                        viewModel._uiState.update { current ->
                            current.copy(conversations = current.conversations
                                .filter { it.id.trim().replace(':', '_') != sk })
                        }
                        viewModel.threadCache.remove(sk)
                        viewModel.persistConversationsSnapshot()
                    }
                    is PresenceUpdate -> viewModel.applyPresence(event)
                    is ProfileUpdate -> viewModel.applyProfileUpdated(event)
                    is StreakUpdate -> viewModel.applySeriesUpdated(event)
                    is CallIncoming -> {
                        val vc = viewModel.voiceCalls
                        val cid = event.callId
                        // An incoming call is ignored unless the controller is Idle and the call
                        // id is non-blank; this return leaves emit itself, and nothing follows in
                        // this branch.
                        if (vc.uiState.value.phase != CallPhase.Idle || cid.isBlank()) return
                        // Flags and any pending timeout left from an earlier call are cleared
                        // before moving to Incoming, so they cannot act on the new call.
                        vc.offerPending = false; vc.answered = false
                        vc.timeoutJob?.cancel()
                        // Ringing starts only after the state holds the new call id and peer.
                        vc.setState(CallUiState(CallPhase.Incoming, cid, event.peer))
                        vc.startRinging()
                    }
                    is CallAccepted -> viewModel.voiceCalls.onCallAccepted(event.callId)
                    is CallEnded -> viewModel.voiceCalls.onCallEnded(event.endedBy, event.callId)
                    is CallSignal -> viewModel.voiceCalls.scope.launch(kotlinx.coroutines.Dispatchers.IO) { OfferHandler(viewModel.voiceCalls, event.payload).run() }
                    is SocketConnected -> if (viewModel.appInForeground) viewModel.startPresenceHeartbeat()
                }
            }
            else -> {
                // Any index other than 0 to 3 expects a chat id String, and nothing happens in the
                // background or without a token.
                val chatId = value as String
                if (viewModel.appInForeground && !viewModel.cachedToken.isNullOrBlank()) {
                    viewModel.scheduleInboxRefresh()
                    val activeChatId = viewModel.activeChatId
                    // The open thread is also refreshed when the active chat passes the same check
                    // used for new messages.
                    if (activeChatId != null && android.support.v4.media.session.b_2.s(activeChatId))
                        viewModel.refreshActiveServiceThread()
                }
            }
        }
    }

    /**
     * The cached token, user id, the SessionStore token and push registration are updated first,
     * so both branches below see the new identity.
     */
    suspend fun applySession(session: UserSession?) {
        viewModel.cachedToken = session?.sessionToken
        viewModel.cachedUserId = session?.userId ?: 0
        SessionStore.sessionToken = session?.sessionToken
        TwinPush.setSession(viewModel.getApplication(), viewModel.cachedUserId, session?.sessionToken)
        // A null session means signed out: the call is reset asynchronously, realtime disconnects,
        // jobs are cancelled and every per-user cache and UI field is emptied.
        if (session == null) {
            val vc = viewModel.voiceCalls
            vc.scope.launch { vc.callResetCoroutine() }
            viewModel.realtime.disconnect()
            viewModel.conversationsJob?.cancel(); viewModel.warmTopJob?.cancel()
            viewModel.activeChatId = null; ChatStateHolder.reset(); StickerStore.reset()
            SessionStore.sessionToken = null
            viewModel.contactAliases = emptyMap(); viewModel.deletedContactIds = emptySet(); viewModel.savedContacts = emptyMap()
            // Typing clear jobs are cancelled before their map is cleared, so none of them can
            // fire after sign-out.
            viewModel.typingUsersByChat.clear(); viewModel.typingClearJobs.values.forEach { it.cancel() }; viewModel.typingClearJobs.clear()
            viewModel._uiState.update { it.copy(session = null, conversations = emptyList(), conversationsLoading = false, conversationsError = null, typingByChat = emptyMap(), typingPeersByChat = emptyMap(), contactAliases = emptyMap(), deletedContactIds = emptySet(), savedContacts = emptyMap()) }
            return
        }
        // Conversations are loaded on IO before anything is published, so the UI receives the
        // session and its list in one update; the contact fields are read from the view model
        // after the load completes.
        val conversations = withContext(kotlinx.coroutines.Dispatchers.IO) { ConversationsLoader(viewModel, session).load() }
        viewModel._uiState.update { it.copy(session = session, authError = null, conversations = conversations, conversationsError = null, contactAliases = viewModel.contactAliases, deletedContactIds = viewModel.deletedContactIds, savedContacts = viewModel.savedContacts) }
        viewModel.persistConversationsSnapshot()
        // Realtime is connected only after the new list is persisted.
        viewModel.realtime.shouldConnect.set(true)
        viewModel.realtime.connect()
        @Suppress("UNCHECKED_CAST")
        viewModel.voiceCalls.scope.launch(kotlinx.coroutines.Dispatchers.IO, block = IceServersFetchJob(viewModel.voiceCalls, null) as suspend CoroutineScope.() -> Unit)
        viewModel.flushOutbox(); viewModel.refreshConversations()
        // Contact preloading is skipped when the loaded list is empty.
        if (conversations.isNotEmpty()) {
            viewModel.viewModelScope.launch { PreloadDmContacts(viewModel, conversations).preload() }
        }
        @Suppress("UNCHECKED_CAST")
        viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO, block = RegisterPushTokenAction(viewModel, null) as suspend CoroutineScope.() -> Unit)
        viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { ReminderSyncTask(viewModel, conversations).run() }
        viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { PreloadThreadsTask(viewModel, conversations).run() }
    }
}
