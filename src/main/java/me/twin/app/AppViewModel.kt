package me.twin.app

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.api.ApiClient
import app.api.AuthResult
import app.api.MessageException
import app.call.CallUiState
import app.chat.AppearancePrefs
import app.chat.CachedThread
import app.chat.ChatPalette
import app.chat.ConnectivityMonitor
import app.chat.ContactAlias
import app.chat.Language
import app.chat.OutboxItem
import app.chat.MessageOutbox
import app.chat.NetworkCallbackCollector
import app.chat.OutboxDelivered
import kotlinx.coroutines.flow.callbackFlow
import java.util.concurrent.atomic.AtomicBoolean
import app.chat.PinnedChatMessage
import app.chat.ChatStore
import app.chat.SaveProfileAction
import androidx.datastore.preferences.core.MutablePreferences
import app.chat.ProfileCache
import app.chat.SessionStore
import app.chat.SessionStoreHolder
import me.twin.app.push.TwinPush
import session.SessionStore as ProcessSession
import app.chat.StorageBreakdown
import app.chat.ThemeMode
import app.chat.UserSession
import app.session.AppUiState
import app.session.LoginAction
import app.session.RegisterCall
import app.session.ResendVerificationEmail
import app.session.VerifyEmailAction
import app.session.LoadConversationsAction
import app.session.updateConversationFlag
import app.session.SwitchAccountJob
import app.session.SaveFontScaleJob
import app.session.SaveSessionJob2
import app.session.clearSessionSettings
import app.session.saveSessionSettings
import app.session.signOut
import app.chat.ChatPreview
import android.support.v4.media.session.b_2
import kotlinx.coroutines.CancellationException
import app.api.AuthOk
import app.api.BusinessSocket
import app.api.ChatEvent
import app.api.ConversationRemoved
import app.api.InboxUpdated
import app.api.MessageNew
import app.api.MessageRead
import app.api.MessagesDeletedEvent
import app.api.PresenceUpdate
import app.api.TypingStatus
import app.session.ObserveRealtimeJob
import app.session.ObserveInboxHintsJob
import app.session.chatWarmupJob
import app.session.TypingPeer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.session.presenceHeartbeat
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * App-wide state owner: the stored session (DataStore flickty_session), sign-in, appearance,
 * conversations, threads, contacts and the outbox. The session jobs in app/session are its
 * coroutine bodies.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField val sessionRepository = SessionStoreHolder(application)
    @JvmField val networkMonitor = ConnectivityMonitor(application)

    @JvmField @Volatile var cachedToken: String? = null
    @JvmField @Volatile var cachedUserId: Int = 0
    @JvmField var activeChatId: String? = null
    @JvmField @Volatile var appInForeground = false
    @JvmField var presenceJob: Job? = null
    @JvmField var warmTopJob: Job? = null
    @JvmField var conversationsJob: Job? = null

    @JvmField val api = ApiClient({ cachedToken }, { cachedUserId })

    @JvmField val _uiState = MutableStateFlow(
        AppUiState(
            isLoading = true, session = null, appearance = AppearancePrefs(), authError = null,
            authInfo = null, isSubmitting = false, requiresVerification = false, verificationEmail = null,
            conversations = emptyList(), conversationsLoading = false, conversationsError = null,
            isNetworkOnline = true, typingByChat = emptyMap(), typingPeersByChat = emptyMap(),
            contactAliases = emptyMap(), deletedContactIds = emptySet(), savedContacts = emptyMap()
        )
    )
    val uiState: StateFlow<AppUiState> = _uiState.asStateFlow()

    val _callUiState = MutableStateFlow(CallUiState())
    val callUiState: StateFlow<CallUiState> = _callUiState.asStateFlow()

    @JvmField val _chatEvents = MutableSharedFlow<Any>(extraBufferCapacity = 64)
    val chatEvents: SharedFlow<Any> = _chatEvents.asSharedFlow()

    val _outboxDelivered = MutableSharedFlow<Any>(extraBufferCapacity = 64)
    val outboxDelivered: SharedFlow<Any> = _outboxDelivered.asSharedFlow()

    val threadCache = HashMap<String, CachedThread>()
    val threadMessages = HashMap<String, List<app.chat.ChatMessage>>()
    val pinnedByChat = HashMap<String, PinnedChatMessage?>()
    // The messages a failed send left queued (MessageOutbox, one file per user); sent again when the network returns.
    @JvmField internal val messageOutbox = MessageOutbox(application)
    @JvmField val outboxFlushing = AtomicBoolean(false)
    @JvmField var outboxFlushJob: Job? = null
    /** The threads' loads and their writes, by chat id; sign-out and an account switch cancel them. */
    @JvmField val threadJobs = HashMap<String, Job>()
    @JvmField val threadPersistJobs = HashMap<String, Job>()
    /** The chat list as last loaded, per account (conversations_<id>.json). */
    @JvmField internal val conversationsCache = ChatStore(application)
    val pinnedChatIds = LinkedHashSet<String>()
    val archivedChatIds = LinkedHashSet<String>()
    val mutedChatIds = LinkedHashSet<String>()
    val explicitContactIds = LinkedHashSet<Int>()
    val dmContactIds = LinkedHashSet<Int>()

    /** The realtime socket (wss://app-host.example/ws) while signed in: new messages, reads, typing, presence, calls. */
    @JvmField val realtime = BusinessSocket(viewModelScope, { cachedToken }, { cachedToken = null }, { null }, { null }, { null }, { null })
        .apply { selfIdProvider = { cachedUserId } }
    val typingClearJobs = HashMap<String, Job>()

    init {
        // Session restore at start: the stored session (or none) decides between sign-in and the app.
        viewModelScope.launch {
            sessionRepository.sessionFlow.collect { applySession(it as UserSession?) }
        }
        viewModelScope.launch { ObserveRealtimeJob(this@AppViewModel).run() }
        viewModelScope.launch { ObserveInboxHintsJob(this@AppViewModel).run() }
        // The network's state (NetworkCallbackCollector): its return sends the outbox and reloads the list.
        viewModelScope.launch {
            callbackFlow<Boolean> { NetworkCallbackCollector(networkMonitor)(this) }.collect { isOnline ->
                _uiState.update { it.copy(isNetworkOnline = isOnline) }
                if (isOnline) {
                    flushOutbox()
                    if (appInForeground && !cachedToken.isNullOrBlank()) refreshConversations()
                }
            }
        }
        viewModelScope.launch {
            sessionRepository.stateFlow.collect { value ->
                _uiState.update { it.copy(appearance = value as AppearancePrefs) }
            }
        }
    }

    fun twintyApi(): ApiClient = api

    fun applySession(session: UserSession?) {
        val signedIn = session != null && session.sessionToken != cachedToken
        cachedToken = session?.sessionToken
        cachedUserId = session?.userId ?: 0
        // The token reaches the image loads, push and the notification reply before any other step.
        ProcessSession.sessionToken = session?.sessionToken
        TwinPush.setSession(getApplication(), cachedUserId, session?.sessionToken)
        _uiState.update { it.copy(isLoading = false, session = session) }
        if (signedIn) {
            refreshConversations()
            realtime.shouldConnect.set(true)
            realtime.connect()
        } else if (session == null) {
            realtime.disconnect()
            pinnedChatIds.clear(); mutedChatIds.clear(); explicitContactIds.clear(); dmContactIds.clear(); threadMessages.clear(); pinnedByChat.clear()
            _uiState.update { it.copy(conversations = emptyList(), contactAliases = emptyMap(), deletedContactIds = emptySet()) }
            typingClearJobs.values.forEach { it.cancel() }; typingClearJobs.clear()
            _uiState.update { it.copy(typingByChat = emptyMap(), typingPeersByChat = emptyMap()) }
        }
    }

    // ── Auth ────────────────────────────────────────────────────────────────
    fun login(login: String, password: String) {
        viewModelScope.launch { LoginAction(this@AppViewModel, login, password).run() }
    }

    fun register(fullName: String, username: String, email: String, password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true, authError = null, authInfo = null) }
            try {
                val result = withContext(Dispatchers.IO) {
                    RegisterCall(this@AppViewModel, fullName, username, email, password).run()
                }
                _uiState.update {
                    it.copy(isSubmitting = false, requiresVerification = true, verificationEmail = result.email, authInfo = result.message)
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isSubmitting = false, authError = authErrorText(e)) }
            }
        }
    }

    fun verifyEmail(code: String) {
        val email = _uiState.value.verificationEmail ?: return
        viewModelScope.launch { VerifyEmailAction(this@AppViewModel, email, code).run() }
    }

    fun resendVerificationEmail() {
        val email = _uiState.value.verificationEmail ?: return
        viewModelScope.launch {
            try {
                val info = withContext(Dispatchers.IO) { ResendVerificationEmail(this@AppViewModel, email).send() }
                _uiState.update { it.copy(authInfo = info, authError = null) }
            } catch (e: Exception) {
                _uiState.update { it.copy(authError = authErrorText(e)) }
            }
        }
    }

    private fun authErrorText(e: Exception): String? {
        val network = ProfileCache.describeNetworkError(networkMonitor.isConnected(), e)
        return network ?: (e as? MessageException)?.message?.takeIf { it.isNotBlank() }
    }

    /** Stores the session of a sign-in (or asks for the e-mail code when the account is unverified). */
    suspend fun handleAuthResult(result: AuthResult) {
        if (result.requiresVerification) {
            _uiState.update {
                it.copy(isSubmitting = false, requiresVerification = true, verificationEmail = result.verificationEmail)
            }
            return
        }
        val user = result.user
        val session = UserSession(user.id, user.fullName, user.email, user.username, result.sessionToken, user.avatar)
        @Suppress("UNCHECKED_CAST")
        SessionStore.getSessionDataStore2(getApplication()).edit(SaveProfileAction(session, null) as suspend (MutablePreferences) -> Unit)
        _uiState.update {
            it.copy(isSubmitting = false, authError = null, requiresVerification = false, verificationEmail = null)
        }
        applySession(session)
    }

    fun applyAccountSwitch(result: AuthResult) {
        viewModelScope.launch { SwitchAccountJob(this@AppViewModel, result).run() }
    }

    /**
     * Before another account's session is applied (SwitchAccountJob): this account's jobs stop and what it holds in
     * memory goes, as at sign-out; its data on disk stays for the switch back.
     */
    fun prepareForAccountSwitch() {
        presenceJob?.cancel(); conversationsJob?.cancel(); warmTopJob?.cancel()
        threadJobs.values.forEach { it.cancel() }; threadJobs.clear()
        realtime.disconnect()
        activeChatId = null
        TwinPush.setActiveChatId(null)
        threadCache.clear(); threadMessages.clear(); pinnedByChat.clear()
        ProfileCache.cachedProfile = null
        _uiState.update { it.copy(conversations = emptyList()) }
    }

    /** Signs out through the first commit's signOut; the cleared session then takes the app back to sign-in. */
    fun logout() {
        _uiState.update { it.copy(requiresVerification = false, verificationEmail = null) }
        viewModelScope.launch { signOut(this@AppViewModel) }
    }

    /** Takes this device's push token off the server (UnregisterPushAction's call). */
    fun unregisterPushToken() = TwinPush.unregister(api)

    /** Presence heartbeat while the app is in the foreground (ModelObserver starts it on ON_START). */
    fun startPresenceHeartbeat() {
        presenceJob?.cancel()
        if (cachedToken == null) return
        presenceJob = viewModelScope.launch(Dispatchers.IO) { presenceHeartbeat() }
    }

    fun isNetworkOnline(): Boolean = networkMonitor.isConnected()

    // ── Appearance (stored in the same DataStore) ──────────────────────────
    fun setWallpaper(wallpaper: ChatPalette) { viewModelScope.launch { clearSessionSettings(wallpaper) } }
    fun setThemeMode(mode: ThemeMode) { viewModelScope.launch { saveSessionSettings(mode) } }
    fun setTextScale(scale: Float) { viewModelScope.launch { SaveFontScaleJob(this@AppViewModel, scale.coerceIn(0.85f, 1.25f)).run() } }
    fun setLanguage(language: Language) { viewModelScope.launch { SaveSessionJob2(this@AppViewModel, language).run() } }

    // ── Conversations and threads ──────────────────────────────────────────
    /** Loads the chat list from the server (LoadConversationsAction); [force] shows the spinner even over a list. */
    fun refreshConversations(force: Boolean = false) {
        val token = cachedToken ?: return
        val userId = cachedUserId
        _uiState.update { it.copy(conversationsLoading = force || it.conversations.isEmpty(), conversationsError = null) }
        conversationsJob?.cancel()
        conversationsJob = viewModelScope.launch {
            try {
                val list = withContext(Dispatchers.IO) {
                    LoadConversationsAction(this@AppViewModel, token, _uiState.value.conversations, userId).load()
                }
                if (cachedToken != token) return@launch
                _uiState.update { it.copy(conversations = list, conversationsLoading = false, conversationsError = null) }
                // The first chats' threads go to threadCache in the background; a newer list's warm-up replaces this one.
                warmTopJob?.cancel()
                warmTopJob = viewModelScope.launch { chatWarmupJob(list, this@AppViewModel) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        conversationsLoading = false,
                        conversationsError = if (it.conversations.isEmpty()) authErrorText(e) ?: "Не удалось загрузить чаты" else null
                    )
                }
            }
        }
    }

    /** The server's list with the flags kept on this device (pinned chats) laid over it. */
    fun mergeConversationLocalFlags(parsed: List<ChatPreview>, existing: List<ChatPreview>): List<ChatPreview> =
        parsed.map { if (it.id in pinnedChatIds && !it.isPinned) it.copy(isPinned = true) else it }

    /** Remembers the partners of [accountId]'s direct chats (the contacts its chats reveal). */
    fun rememberDmContacts(accountId: Int, conversations: List<ChatPreview>) {
        if (accountId <= 0 || accountId != cachedUserId) return
        conversations.filter { !it.isGroup && !it.isService && !it.isFavorites }
            .mapNotNull { b_2.w(it.id) }.forEach { dmContactIds.add(it) }
    }

    /** Direct chats show the name the user saved for the partner, when there is one. */
    fun applyAliasesToConversations(conversations: List<ChatPreview>): List<ChatPreview> {
        val aliases = _uiState.value.contactAliases
        if (aliases.isEmpty()) return conversations
        return conversations.map { chat ->
            val alias = b_2.w(chat.id)?.let { aliases[it.toString()] } as? ContactAlias
            if (alias == null || alias.isBlank || chat.isGroup) chat else chat.copy(title = alias.displayName)
        }
    }

    /** Writes the chat list of the signed-in account to conversations_<userId>.json, as the start reads it back. */
    fun persistConversationsSnapshot() {
        val userId = cachedUserId
        if (userId <= 0) return
        val chats = _uiState.value.conversations
        viewModelScope.launch(Dispatchers.IO) {
            val array = org.json.JSONArray()
            chats.forEach { c ->
                array.put(org.json.JSONObject().put("id", c.id).put("title", c.title).put("lastMessage", c.lastMessage)
                    .put("time", c.time).put("unreadCount", c.unreadCount).put("isOnline", c.isOnline).put("isMuted", c.isMuted)
                    .put("isPinned", c.isPinned).put("isArchived", c.isArchived).put("avatarUrl", c.avatarUrl ?: "")
                    .put("isGroup", c.isGroup).put("isChannel", c.isChannel).put("isFavorites", c.isFavorites)
                    .put("isService", c.isService).put("canSend", c.canSend).put("subtitle", c.subtitle).put("handle", c.handle))
            }
            runCatching {
                java.io.File(getApplication<Application>().filesDir, "conversations_$userId.json")
                    .writeText(org.json.JSONObject().put("userId", userId).put("chats", array).toString())
            }
        }
    }

    /** Pinned chats first, then the latest message first. */
    fun sortConversations(conversations: List<ChatPreview>): List<ChatPreview> =
        conversations.sortedWith(compareByDescending<ChatPreview> { it.isPinned }.thenByDescending { it.time })

    /**
     * Loads [chatId]'s latest messages into threadCache, so that the chat opens from it at once (the chat screen shows
     * the cached thread while its history loads). A chat already cached is loaded again only with [loadOlder], as the
     * warm-up of the first chats after the list loads (ChatWarmupJob) asks.
     */
    fun warmChat(chatId: String, loadOlder: Boolean = false) {
        val token = cachedToken ?: return
        if (!loadOlder && chatId in threadCache) return
        viewModelScope.launch {
            val t = runCatching { withContext(Dispatchers.IO) { api.loadThread(chatId) } }.getOrNull() ?: return@launch
            if (cachedToken != token) return@launch
            val pinned = t.pinnedMessage?.let { PinnedChatMessage(it.id.toString(), it.message, it.senderUsername, it.image.isNotBlank(), it.voice.isNotBlank(),
                it.videoNote.isNotBlank(), it.sharedPostId, it.storyReplyId, it.pinnedByUserId, it.pinnedByUsername, it.pinnedAt) }
            threadCache[chatId] = CachedThread(t.messages.filterIsInstance<app.chat.ChatMessage>(), t.partnerTitle, t.partnerAvatar,
                t.partnerAvatarFrameId, t.partnerPresenceText, t.partnerOnline, pinned, System.currentTimeMillis())
        }
    }

    suspend fun prepareChat(chatId: String): CachedThread? = threadCache[chatId]
    fun peekThread(chatId: String): CachedThread? = threadCache[chatId]
    fun putThreadMessages(chatId: String, messages: List<app.chat.ChatMessage>) { threadMessages[chatId] = messages }
    fun putThreadPinned(chatId: String, pinned: PinnedChatMessage?) { pinnedByChat[chatId] = pinned }
    fun setActiveChat(chatId: String?) { activeChatId = chatId }
    fun markChatRead(chatId: String) {
        _uiState.update { s -> s.copy(conversations = s.conversations.map { if (it.id == chatId) it.copy(unreadCount = 0) else it }) }
        if (cachedToken == null) return
        viewModelScope.launch(Dispatchers.IO) { runCatching { api.markMessagesRead(chatId) } }
    }

    /** Pinning is kept on this device (the server has no pin of chats); the list re-sorts at once. */
    fun togglePinChat(chatId: String) {
        val pinned = !pinnedChatIds.remove(chatId)
        if (pinned) pinnedChatIds.add(chatId)
        _uiState.update { s -> s.copy(conversations = sortConversations(s.conversations.map { if (it.id == chatId) it.copy(isPinned = pinned) else it })) }
    }

    fun toggleArchiveChat(chatId: String) {
        val before = _uiState.value.conversations
        viewModelScope.launch { updateConversationFlag(b_2.u(chatId), before) }
    }

    /** The chat screens toggle the mute on the server themselves and report the new state here. */
    fun setChatMuted(chatId: String, muted: Boolean) {
        if (muted) mutedChatIds.add(chatId) else mutedChatIds.remove(chatId)
        _uiState.update { s -> s.copy(conversations = s.conversations.map { if (it.id == chatId) it.copy(isMuted = muted) else it }) }
    }

    /** Deletes the chat for this user only: its history is cleared on the server for them, and it leaves the list. */
    fun deleteChat(chatId: String) = chatAction(chatId, "clear_history")
    fun leaveGroup(chatId: String) = chatAction(chatId, "leave")
    fun deleteGroup(chatId: String) = dropChat(chatId)
    fun clearChatHistory(chatId: String) {
        threadMessages.remove(chatId); threadCache.remove(chatId)
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { api.clearChatHistory(chatId) }
                _uiState.update { s -> s.copy(conversations = s.conversations.map { if (it.id == chatId) it.copy(lastMessage = "", unreadCount = 0) else it }) }
            } catch (e: Exception) {
                refreshConversations()
            }
        }
    }

    /** Drops the chat from the list at once and runs [action] on the server; a failure brings the list back from the server. */
    private fun chatAction(chatId: String, action: String) {
        dropChat(chatId)
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { api.performChatAction(chatId, action) }
            } catch (e: Exception) {
                refreshConversations()
            }
        }
    }

    private fun dropChat(chatId: String) {
        threadCache.remove(chatId); threadMessages.remove(chatId)
        _uiState.update { s -> s.copy(conversations = s.conversations.filter { it.id != chatId }) }
    }

    fun onOutgoingMessage(chatId: String, text: String, time: String, fromMe: Boolean) {
        _uiState.update { s ->
            s.copy(conversations = s.conversations.map { if (it.id == chatId) it.copy(lastMessage = text, time = time) else it })
        }
    }

    fun onChannelSubscribed(id: Int, title: String, username: String, avatar: String?, verified: Boolean, isChannel: Boolean) {
        refreshConversations(true)
    }

    fun undoChannelSubscribed(id: Int) = dropChat("g_$id")

    fun onGiftSentLocally(userId: Int, name: String, avatar: String?, giftId: String, price: Int, anonymous: Boolean) {
        refreshConversations(true)
    }

    fun syncPartnerPresence(chatId: String, online: Boolean, lastSeen: String?) {}
    fun notifyTyping(chatId: String, typing: Boolean, kind: String?) {}

    fun updateLocalProfile(name: String, username: String, avatarUrl: String?) {
        val current = _uiState.value.session ?: return
        applySession(current.copy(name = name, username = username, avatarUrl = avatarUrl))
    }

    // ── Realtime ────────────────────────────────────────────────────────────
    /** One event of the realtime socket: every event goes on to [chatEvents] (the open chat, calls), then the list follows it. */
    fun onRealtimeEvent(event: ChatEvent) {
        _chatEvents.tryEmit(event)
        when (event) {
            is MessageNew -> {
                clearTyping(event.chatId, event.message.senderId)
                val chatId = b_2.u(event.chatId)
                val known = _uiState.value.conversations.any { it.id == chatId }
                if (!known) { refreshConversations(); return }
                val message = event.message
                val counts = !message.isMine && chatId != activeChatId
                _uiState.update { s ->
                    s.copy(conversations = sortConversations(s.conversations.map {
                        if (it.id != chatId) it else it.copy(
                            lastMessage = message.text.ifBlank { it.lastMessage }, time = currentIsoTime(),
                            unreadCount = if (counts) it.unreadCount + 1 else it.unreadCount,
                            lastIsMine = message.isMine, lastIsRead = message.isRead, lastMessageId = message.id
                        )
                    }))
                }
            }
            is MessageRead -> {
                val chatId = b_2.u(event.chatId)
                _uiState.update { s -> s.copy(conversations = s.conversations.map { if (it.id == chatId && it.lastIsMine) it.copy(lastIsRead = true) else it }) }
            }
            is TypingStatus -> applyTyping(event)
            is PresenceUpdate -> {
                val chatId = "u_${event.userId}"
                _uiState.update { s ->
                    s.copy(conversations = s.conversations.map {
                        if (it.id != chatId) it else it.copy(isOnline = event.isOnline, subtitle = event.presenceText ?: it.subtitle)
                    })
                }
            }
            is ConversationRemoved -> dropChat(b_2.u(event.chatId))
            is MessagesDeletedEvent, InboxUpdated -> refreshConversations()
            AuthOk -> if (appInForeground) startPresenceHeartbeat()
            else -> Unit
        }
    }

    /** Who types in which chat; a typing mark lapses after 6 s without a renewal. */
    fun applyTyping(event: TypingStatus) {
        val chatId = b_2.u(event.chatId)
        if (!event.active) { clearTyping(chatId, event.userId); return }
        val peer = TypingPeer(event.userId, event.username, event.avatarUrl, event.typingKind)
        _uiState.update { s ->
            val peers = (s.typingPeersByChat[chatId] as? List<*>).orEmpty().filterIsInstance<TypingPeer>().filter { it.userId != event.userId } + peer
            s.copy(typingByChat = s.typingByChat + (chatId to event.typingKind), typingPeersByChat = s.typingPeersByChat + (chatId to peers))
        }
        typingClearJobs.remove("$chatId:${event.userId}")?.cancel()
        typingClearJobs["$chatId:${event.userId}"] = viewModelScope.launch {
            kotlinx.coroutines.delay(6_000)
            clearTyping(chatId, event.userId)
        }
    }

    private fun clearTyping(chatId: String, userId: Int) {
        val key = b_2.u(chatId)
        typingClearJobs.remove("$key:$userId")?.cancel()
        _uiState.update { s ->
            val peers = (s.typingPeersByChat[key] as? List<*>).orEmpty().filterIsInstance<TypingPeer>().filter { it.userId != userId }
            if (peers.isEmpty()) s.copy(typingByChat = s.typingByChat - key, typingPeersByChat = s.typingPeersByChat - key)
            else s.copy(typingPeersByChat = s.typingPeersByChat + (key to peers))
        }
    }

    private fun currentIsoTime(): String = java.time.format.DateTimeFormatter.ISO_INSTANT.format(java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS))

    // ── Contacts ────────────────────────────────────────────────────────────
    fun setContactAlias(alias: ContactAlias) {
        _uiState.update { it.copy(contactAliases = it.contactAliases + (alias.userId.toString() to alias)) }
    }
    fun deleteContact(userId: Int) {
        explicitContactIds.remove(userId)
        _uiState.update { it.copy(deletedContactIds = it.deletedContactIds + userId.toString()) }
    }
    fun addMessengerContact(userId: Int, name: String, username: String, avatar: String?, frameId: Int) {
        explicitContactIds.add(userId)
        _uiState.update { it.copy(deletedContactIds = it.deletedContactIds - userId.toString()) }
    }
    fun isExplicitContact(userId: Int): Boolean = userId in explicitContactIds
    fun rememberPhoneMatchedContacts(ids: List<*>) { ids.forEach { (it as? Int)?.let(explicitContactIds::add) } }

    // ── Outbox ──────────────────────────────────────────────────────────────
    fun enqueueOutbox(item: OutboxItem) { messageOutbox.addMessage(cachedUserId, item); flushOutbox() }
    fun pendingOutboxMessages(chatId: String): List<OutboxItem> = messageOutbox.getMessages(cachedUserId).filter { it.chatId == chatId }

    /** Sends the outbox in the background, one run at a time. */
    fun flushOutbox() {
        if (!outboxFlushing.compareAndSet(false, true)) return
        outboxFlushJob = viewModelScope.launch(Dispatchers.IO) {
            try { flushOutboxOnce() } finally { outboxFlushing.set(false) }
        }
    }

    /**
     * Sends the queued text messages oldest first (OutboxFlushJob's order); each sent one leaves the outbox and
     * goes to [outboxDelivered]. Going offline or a network error stops the run and keeps the rest queued; any
     * other failure drops the item so it cannot block the items after it.
     */
    suspend fun flushOutboxOnce() {
        val userId = cachedUserId
        for (item in messageOutbox.getMessages(userId).sortedBy { it.createdAt }) {
            if (!networkMonitor.isConnected()) break
            try {
                val message = api.sendMessage(item.chatId, item.text, item.replyToId)
                messageOutbox.removeMessage(userId, item.localId)
                _outboxDelivered.tryEmit(OutboxDelivered(item.chatId.trim().replace(':', '_'), item.localId, message))
            } catch (e: Exception) {
                if (ProfileCache.isNetworkError(e)) break
                messageOutbox.removeMessage(userId, item.localId)
            }
        }
    }

    // ── Storage ─────────────────────────────────────────────────────────────
    fun storageBreakdown(): StorageBreakdown {
        val app = getApplication<Application>()
        val files = app.filesDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        val cache = app.cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        return StorageBreakdown(files + cache, files, 0L, cache, 0L)
    }
    fun clearLocalStorage(category: Any?) {
        getApplication<Application>().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    // ── Voice calls (owned by app.call.VoiceCallManager) ────────────────────
    /** The call manager; its state is what callUiState shows. */
    @JvmField val voiceCalls = app.call.CallManager(application, viewModelScope, api) { cachedUserId }

    init {
        viewModelScope.launch { voiceCalls.state.collect { _callUiState.value = it } }
        viewModelScope.launch { chatEvents.collect { onCallEvent(it) } }
    }

    /** The realtime socket's call events, handed to the call manager. */
    private fun onCallEvent(event: Any) {
        val vc = voiceCalls
        when (event) {
            is app.api.CallIncoming -> {
                // While a call is in any phase but Idle, or with a blank call id, the ring is dropped.
                if (vc.uiState.value.phase != app.call.CallPhase.Idle || event.callId.isBlank()) return
                // Flags and the timeout of an earlier call are cleared before ringing, so they cannot act on this one.
                vc.offerPending = false; vc.answered = false
                vc.timeoutJob?.cancel()
                vc.setState(CallUiState(app.call.CallPhase.Incoming, event.callId, event.peer))
                vc.startRinging()
            }
            is app.api.CallAccepted -> vc.onCallAccepted(event.callId)
            is app.api.CallEnded -> vc.onCallEnded(event.endedBy, event.callId)
            is app.api.CallSignal -> vc.scope.launch(Dispatchers.IO) { app.call.OfferHandler(vc, event.payload).run() }
        }
    }

    fun startVoiceCall(peer: Any?) {
        val callPeer = peer as? app.call.PeerInfo ?: return
        viewModelScope.launch { voiceCalls.startCall(callPeer) }
    }
    fun acceptVoiceCall() = voiceCalls.accept()
    fun rejectVoiceCall() { viewModelScope.launch { voiceCalls.reject() } }
    fun hangupVoiceCall() { viewModelScope.launch { voiceCalls.terminate("hangup") } }
    fun toggleVoiceCallMute() = voiceCalls.toggleMute()
    fun toggleVoiceCallSpeaker() = voiceCalls.toggleSpeaker()

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer { AppViewModel(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!) }
        }
    }
}
