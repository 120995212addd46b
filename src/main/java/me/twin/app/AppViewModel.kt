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
import app.chat.OutboxDelivered
import app.chat.ContactAliasCache
import app.chat.ChatDraftStore
import app.chat.SavedMessengerContact
import app.chat.ContactAliasSnapshot
import app.api.UserHit
import app.session.ContactAliasSync
import app.session.SaveContactAliasJob
import app.session.UpdateContactAliasJob
import app.session.ApplyAliasesJob
import app.session.removeContactAlias
import java.util.concurrent.atomic.AtomicBoolean
import app.chat.PinnedChatMessage
import app.chat.ChatStore
import app.chat.SaveProfileAction
import androidx.datastore.preferences.core.MutablePreferences
import app.chat.ProfileCache
import app.chat.SessionStore
import app.chat.SessionStoreHolder
import me.twin.app.push.TwinPush
import app.chat.StorageBreakdown
import app.chat.CacheCleaner
import app.chat.CacheEntries
import app.chat.StickerCache
import app.chat.RecentStickerStore
import app.chat.StickerStore
import app.chat.ThemeMode
import app.chat.UserSession
import app.session.AppUiState
import app.session.LoginAction
import app.session.SendVerificationEmailTask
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
import app.api.BusinessSocket
import app.api.MessageNew
import app.api.MessageRead
import app.api.PresenceUpdate
import app.api.ProfileUpdate
import app.api.StreakUpdate
import app.api.TypingStatus
import app.session.ClearTypingIndicatorJob
import app.session.ApiRequestAction
import app.session.NetworkGatedApiCall
import app.session.ClearChatHistoryJob
import app.session.ConversationsCacheUpdateAction
import app.session.NetworkObserver
import app.session.ObserveRealtimeJob
import app.session.ObserveInboxHintsJob
import app.session.RefreshConversationsJob
import app.session.ServiceMessageHandler
import app.session.SessionObserver
import app.session.SessionStateObserver
import kotlinx.coroutines.CoroutineScope
import app.session.chatWarmupJob
import app.session.CacheThreadJob
import app.session.DiskCacheWriteJob
import app.session.ThreadDiskCacheAction
import app.chat.ThreadCache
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
    /** The list reload that a socket event or a push hint asks for (RefreshConversationsJob: a newer request replaces it). */
    @JvmField var inboxRefreshJob: Job? = null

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

    @JvmField val threadCache = HashMap<String, CachedThread>()
    val threadMessages = HashMap<String, List<app.chat.ChatMessage>>()
    val pinnedByChat = HashMap<String, PinnedChatMessage?>()
    // The messages a failed send left queued (MessageOutbox, one file per user); sent again when the network returns.
    @JvmField internal val messageOutbox = MessageOutbox(application)
    // The comments a failed send left queued (CommentOutbox); the comments screen and sign-out share this one.
    @JvmField internal val commentOutbox = app.chat.CommentOutbox(application, api)
    @JvmField val outboxFlushing = AtomicBoolean(false)
    @JvmField var outboxFlushJob: Job? = null
    /** The threads' loads and their writes, by chat id; sign-out and an account switch cancel them. */
    @JvmField val threadJobs = HashMap<String, Job>()
    @JvmField val threadPersistJobs = HashMap<String, Job>()
    /** The chat list as last loaded, per account (conversations_<id>.json). */
    @JvmField internal val conversationsCache = ChatStore(application)
    /** The threads as last shown, per account (thread_cache/user_<id>; CacheThreadJob writes them, preloadThreadsFromDisk reads them). */
    @JvmField internal val threadDiskCache = ThreadCache(application)
    /** The sticker packs as last loaded, per account (sticker_cache), read at the session's start. */
    @JvmField val stickerDiskCache = StickerCache(application)
    val dmContactIds = LinkedHashSet<Int>()

    /** The signed-in account's contacts as contactAliasStore (contact_aliases/user_<id>.json) holds them: names given, deleted ids, saved contacts. */
    @JvmField internal val contactAliasStore = ContactAliasCache(application)
    @JvmField var contactAliases: Map<Int, ContactAlias> = emptyMap()
    @JvmField var deletedContactIds: Set<Int> = emptySet()
    @JvmField var savedContacts: Map<Int, SavedMessengerContact> = emptyMap()

    /**
     * The realtime socket (wss://app-host.example/ws) while signed in: new messages, reads, typing, presence, calls. A
     * session the server refuses (auth_required) signs out, back to sign-in.
     */
    @JvmField val realtime = BusinessSocket(viewModelScope, { cachedToken }, { logout() }, { null }, { null }, { null }, { null })
        .apply { selfIdProvider = { cachedUserId } }
    /** Who types in which chat, and the jobs that end each typing mark. */
    @JvmField val typingUsersByChat = HashMap<String, List<TypingPeer>>()
    @JvmField val typingClearJobs = HashMap<String, Job>()

    /** The chat list on screen. */
    val conversations: List<ChatPreview> get() = _uiState.value.conversations

    fun twintyApi(): ApiClient = api

    // ── Auth ────────────────────────────────────────────────────────────────
    fun login(login: String, password: String) {
        viewModelScope.launch { LoginAction(this@AppViewModel, login, password).run() }
    }

    fun register(fullName: String, username: String, email: String, password: String) {
        viewModelScope.launch { SendVerificationEmailTask(this@AppViewModel, fullName, username, email, password).run() }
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
    }

    fun applyAccountSwitch(result: AuthResult) {
        viewModelScope.launch { SwitchAccountJob(this@AppViewModel, result).run() }
    }

    /**
     * Before another account's session is applied (SwitchAccountJob): this account's jobs stop and what it holds in
     * memory goes, as at sign-out; its data on disk stays for the switch back, but for the drafts, which are kept by
     * chat id alone (u_<peer> in either account) and go as at sign-out.
     */
    fun prepareForAccountSwitch() {
        presenceJob?.cancel(); conversationsJob?.cancel(); warmTopJob?.cancel()
        threadJobs.values.forEach { it.cancel() }; threadJobs.clear()
        threadPersistJobs.values.forEach { it.cancel() }; threadPersistJobs.clear()
        realtime.disconnect()
        activeChatId = null
        TwinPush.setActiveChatId(null)
        threadCache.clear(); threadMessages.clear(); pinnedByChat.clear()
        ProfileCache.cachedProfile = null
        ChatDraftStore.ensureLoaded(getApplication())
        if (ChatDraftStore.drafts.isNotEmpty()) {
            ChatDraftStore.drafts.clear(); ChatDraftStore.persistDrafts(getApplication()); ChatDraftStore.version.update { it + 1 }
        }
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
        // The heartbeat runs in the foreground only: TwinPush knows it again after a sign-out reset it.
        TwinPush.setAppInForeground(true)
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
    fun refreshConversations(showLoading: Boolean = false, keepCurrentOnFailure: Boolean = false) {
        val token = cachedToken ?: return
        val userId = cachedUserId
        _uiState.update { it.copy(conversationsLoading = showLoading || it.conversations.isEmpty(), conversationsError = null) }
        conversationsJob?.cancel()
        conversationsJob = viewModelScope.launch {
            try {
                val list = withContext(Dispatchers.IO) {
                    LoadConversationsAction(this@AppViewModel, token, _uiState.value.conversations, userId).load()
                }
                if (cachedToken != token) return@launch
                _uiState.update { it.copy(conversations = list, conversationsLoading = false, conversationsError = null) }
                persistConversationsSnapshot()
                // The first chats' threads go to threadCache in the background; a newer list's warm-up replaces this one.
                warmTopJob?.cancel()
                warmTopJob = viewModelScope.launch { chatWarmupJob(list, this@AppViewModel) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        conversationsLoading = false,
                        conversationsError = if (it.conversations.isEmpty() && !keepCurrentOnFailure) authErrorText(e) ?: "Не удалось загрузить чаты" else null
                    )
                }
            }
        }
    }

    /** The server's list with the flags kept on this device (pinned chats, in the account's list) laid over it. */
    fun mergeConversationLocalFlags(parsed: List<ChatPreview>, existing: List<ChatPreview>): List<ChatPreview> {
        val pinned = existing.filter { it.isPinned }.map { it.id }.toSet()
        return parsed.map { if (it.id in pinned && !it.isPinned) it.copy(isPinned = true) else it }
    }

    /** Remembers the partners of [accountId]'s direct chats (the contacts its chats reveal). */
    fun rememberDmContacts(accountId: Int, conversations: List<ChatPreview>) {
        if (accountId <= 0 || accountId != cachedUserId) return
        conversations.filter { !it.isGroup && !it.isService && !it.isFavorites }
            .mapNotNull { b_2.w(it.id) }.forEach { dmContactIds.add(it) }
    }

    /** The partners' own names of the direct chats that show a name the user gave, for when that name goes. */
    private val ownTitles = java.util.concurrent.ConcurrentHashMap<String, String>()

    /**
     * Direct chats show the name the user saved for the partner, when there is one; a chat that still shows a name
     * gone since (uiState's aliases, as last applied: a deleted contact) shows the partner's own name again.
     */
    fun applyAliasesToConversations(conversations: List<ChatPreview>): List<ChatPreview> {
        val aliases = contactAliases
        val shown = _uiState.value.contactAliases
        return conversations.map { chat ->
            val id = b_2.w(chat.id)?.takeUnless { chat.isGroup } ?: return@map chat
            val alias = aliases[id]?.takeUnless { it.isBlank }?.displayName
            val gone = shown[id]?.displayName
            if (alias != null && chat.title != alias && chat.title != gone) ownTitles[chat.id] = chat.title
            if (alias != null) chat.copy(title = alias) else if (chat.title == gone) chat.copy(title = ownTitles[chat.id] ?: chat.title) else chat
        }
    }

    /** Writes the chat list of the signed-in account to conversationsCache (ConversationsCacheUpdateAction). */
    fun persistConversationsSnapshot() {
        val userId = cachedUserId
        if (userId <= 0) return
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.IO, block = ConversationsCacheUpdateAction(this, userId, conversations, null) as suspend CoroutineScope.() -> Unit)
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
            schedulePersistThread(chatId)
        }
    }

    /** Saves [chatId]'s cached thread of this account shortly (CacheThreadJob); a newer change replaces a pending write. */
    fun schedulePersistThread(chatId: String) {
        val userId = cachedUserId
        threadPersistJobs.remove(chatId)?.cancel()
        threadPersistJobs[chatId] = viewModelScope.launch(Dispatchers.IO) { CacheThreadJob(userId, chatId, this@AppViewModel).run() }
    }

    /** The threads of [chatIds] that this account saved go to threadCache, where an opened chat shows them (PreloadThreadsTask). */
    suspend fun preloadThreadsFromDisk(chatIds: List<String>) {
        val userId = cachedUserId
        val saved = withContext(Dispatchers.IO) { chatIds.mapNotNull { id -> threadDiskCache.loadChat(userId, id)?.let { id to it } } }
        withContext(Dispatchers.Main) { if (cachedUserId == userId) saved.forEach { (id, thread) -> threadCache.putIfAbsent(id, thread) } }
    }

    suspend fun prepareChat(chatId: String): CachedThread? = threadCache[chatId]
    fun peekThread(chatId: String): CachedThread? = threadCache[chatId]
    fun putThreadMessages(chatId: String, messages: List<app.chat.ChatMessage>) {
        threadMessages[chatId] = messages
        threadCache[chatId] = threadCache[chatId]?.copy(messages = messages) ?: CachedThread(messages, null, null, 0, null, false, null, System.currentTimeMillis())
        schedulePersistThread(chatId)
    }
    fun putThreadPinned(chatId: String, pinned: PinnedChatMessage?) { pinnedByChat[chatId] = pinned }
    /** The chat on screen, for the unread counts here and for TwinPush, which leaves that chat's pushes out (P4). */
    fun setActiveChat(chatId: String?) {
        activeChatId = chatId
        TwinPush.setActiveChatId(chatId)
    }
    fun markChatRead(chatId: String) {
        _uiState.update { s -> s.copy(conversations = s.conversations.map { if (it.id == chatId) it.copy(unreadCount = 0) else it }) }
        if (cachedToken == null) return
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.IO, block = NetworkGatedApiCall(this, chatId, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Pinning is kept on this device, in the account's list (the server has no pin of chats); the list re-sorts at once. */
    fun togglePinChat(chatId: String) {
        val pinned = conversations.none { it.id == chatId && it.isPinned }
        _uiState.update { s -> s.copy(conversations = sortConversations(s.conversations.map { if (it.id == chatId) it.copy(isPinned = pinned) else it })) }
        persistConversationsSnapshot()
    }

    fun toggleArchiveChat(chatId: String) {
        val before = _uiState.value.conversations
        viewModelScope.launch { updateConversationFlag(b_2.u(chatId), before) }
    }

    /** The chat screens toggle the mute on the server themselves and report the new state here. */
    fun setChatMuted(chatId: String, muted: Boolean) {
        _uiState.update { s -> s.copy(conversations = s.conversations.map { if (it.id == chatId) it.copy(isMuted = muted) else it }) }
    }

    /** Deletes the chat for this user only: its history is cleared on the server for them, and it leaves the list. */
    fun deleteChat(chatId: String) = chatAction(chatId, "clear_history")
    fun leaveGroup(chatId: String) = chatAction(chatId, "leave")
    fun deleteGroup(chatId: String) = dropChat(chatId)
    fun clearChatHistory(chatId: String) {
        threadMessages.remove(chatId); threadCache.remove(chatId)
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.IO, block = ThreadDiskCacheAction(cachedUserId, null, chatId, this) as suspend CoroutineScope.() -> Unit)
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { ClearChatHistoryJob(this@AppViewModel, chatId).run() }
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
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.IO, block = DiskCacheWriteJob(cachedUserId, null, chatId, this) as suspend CoroutineScope.() -> Unit)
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
    /** Tells the chat's members that this user types, or stopped (ApiRequestAction). */
    fun notifyTyping(chatId: String, typing: Boolean, kind: String?) {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.IO, block = ApiRequestAction(this, chatId, typing, kind ?: "text", null) as suspend CoroutineScope.() -> Unit)
    }

    fun updateLocalProfile(name: String, username: String, avatarUrl: String?) {
        val current = _uiState.value.session ?: return
        _uiState.update { it.copy(session = current.copy(name = name, username = username, avatarUrl = avatarUrl)) }
    }

    // ── Realtime (AppEventCollector hands the socket's events here) ───────
    /** A new message: its chat's line in the list (an unknown chat reloads the list); the chat on screen is marked read. */
    fun applyIncomingPreview(event: MessageNew) {
        val chatId = b_2.u(event.chatId)
        if (conversations.none { it.id == chatId }) { refreshConversations(); return }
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
        if (!message.isMine && chatId == activeChatId) markChatRead(chatId)
    }

    /** A new message joins its chat's cached thread, so the chat opens with it. */
    fun cacheIncomingMessage(event: MessageNew) {
        val chatId = b_2.u(event.chatId)
        val thread = threadCache[chatId] ?: return
        if (thread.messages.none { it.id == event.message.id }) threadCache[chatId] = thread.copy(messages = thread.messages + event.message)
        schedulePersistThread(chatId)
    }

    fun applyMessageRead(event: MessageRead) {
        val chatId = b_2.u(event.chatId)
        _uiState.update { s -> s.copy(conversations = s.conversations.map { if (it.id == chatId && it.lastIsMine) it.copy(lastIsRead = true) else it }) }
    }

    fun removeCachedMessages(chatId: String, messageIds: List<String>) {
        val key = b_2.u(chatId)
        threadCache[key]?.let { t -> threadCache[key] = t.copy(messages = t.messages.filter { it.id !in messageIds }) }
    }

    fun applyPresence(event: PresenceUpdate) {
        val chatId = "u_${event.userId}"
        _uiState.update { s ->
            s.copy(conversations = s.conversations.map {
                if (it.id != chatId) it else it.copy(isOnline = event.isOnline, subtitle = event.presenceText ?: it.subtitle)
            })
        }
    }

    /** A contact's new name or picture shows in the list (a name given to the contact stays). */
    fun applyProfileUpdated(event: ProfileUpdate) {
        val chatId = "u_${event.userId}"
        _uiState.update { s ->
            s.copy(conversations = applyAliasesToConversations(s.conversations.map {
                if (it.id != chatId) it else it.copy(title = event.fullName.ifBlank { it.title }, avatarUrl = event.avatarUrl ?: it.avatarUrl, avatarFrameId = event.avatarFrameId)
            }))
        }
    }

    /** A day streak's new count shows on its chat. */
    fun applySeriesUpdated(event: StreakUpdate) {
        val chatId = b_2.u(event.chatId)
        _uiState.update { s ->
            s.copy(conversations = s.conversations.map { if (it.id != chatId) it else it.copy(streak = event.streak.streak, streakFrozen = event.streak.frozen) })
        }
    }

    /** Reloads the list shortly (RefreshConversationsJob); a newer request replaces a pending one. */
    fun scheduleInboxRefresh() {
        inboxRefreshJob?.cancel()
        inboxRefreshJob = viewModelScope.launch(Dispatchers.IO) { RefreshConversationsJob(this@AppViewModel).run() }
    }

    /** The service thread on screen gets its newest notification (ServiceMessageHandler). */
    fun refreshActiveServiceThread() {
        viewModelScope.launch { ServiceMessageHandler(this@AppViewModel).handle() }
    }

    /** Who types in which chat; a typing mark lapses unless renewed (ClearTypingIndicatorJob). */
    fun applyTyping(event: TypingStatus) {
        val chatId = b_2.u(event.chatId)
        if (!event.active) { clearTypingUser(chatId, event.userId); return }
        typingUsersByChat[chatId] = typingUsersByChat[chatId].orEmpty().filter { it.userId != event.userId } +
            TypingPeer(event.userId, event.username, event.avatarUrl, event.typingKind)
        _uiState.update { s ->
            s.copy(typingByChat = s.typingByChat + (chatId to event.typingKind), typingPeersByChat = s.typingPeersByChat + (chatId to typingUsersByChat[chatId]!!))
        }
        typingClearJobs.remove("$chatId:${event.userId}")?.cancel()
        typingClearJobs["$chatId:${event.userId}"] = viewModelScope.launch { ClearTypingIndicatorJob(this@AppViewModel, chatId, event).run() }
    }

    /** [typingUserId] stopped typing in the chat [userId]. */
    fun clearTypingUser(userId: String, typingUserId: Int) {
        val key = b_2.u(userId)
        typingClearJobs.remove("$key:$typingUserId")?.cancel()
        val peers = typingUsersByChat[key].orEmpty().filter { it.userId != typingUserId }
        if (peers.isEmpty()) typingUsersByChat.remove(key) else typingUsersByChat[key] = peers
        _uiState.update { s ->
            if (peers.isEmpty()) s.copy(typingByChat = s.typingByChat - key, typingPeersByChat = s.typingPeersByChat - key)
            else s.copy(typingPeersByChat = s.typingPeersByChat + (key to peers))
        }
    }

    private fun currentIsoTime(): String = java.time.format.DateTimeFormatter.ISO_INSTANT.format(java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS))

    // ── Contacts ────────────────────────────────────────────────────────────
    // Each change goes through the first commit's job (UpdateContactAliasJob, removeContactAlias, SaveContactAliasJob,
    // ContactAliasSync) to contactAliasStore and back into these fields, then to uiState (applyContactSnapshot).
    fun setContactAlias(alias: ContactAlias) { viewModelScope.launch(Dispatchers.IO) { UpdateContactAliasJob(this@AppViewModel, alias).run() } }
    fun deleteContact(userId: Int) { viewModelScope.launch(Dispatchers.IO) { removeContactAlias(userId) } }
    fun addMessengerContact(userId: Int, name: String, username: String, avatar: String?, frameId: Int) {
        viewModelScope.launch(Dispatchers.IO) { SaveContactAliasJob(name, userId, this@AppViewModel, username, avatar.orEmpty(), frameId).run() }
    }
    fun isExplicitContact(userId: Int): Boolean = userId in savedContacts && userId !in deletedContactIds
    /** Keeps the phone book's matches (ChatSelection: number, phone-book name, account) as contacts. */
    fun rememberPhoneMatchedContacts(ids: List<*>) {
        viewModelScope.launch(Dispatchers.IO) { ContactAliasSync(ids.filterIsInstance<Triple<String, String, UserHit>>(), this@AppViewModel).sync() }
    }

    /** The contact fields as the store now holds them go to uiState, and the list shows the names given. */
    fun applyContactSnapshot(snapshot: ContactAliasSnapshot) {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(Dispatchers.Main.immediate, block = ApplyAliasesJob(this, snapshot, null) as suspend CoroutineScope.() -> Unit)
    }
    fun applyContactAlias(alias: ContactAlias, snapshot: ContactAliasSnapshot) = applyContactSnapshot(snapshot)
    fun contactAliasUpdateCallback(contactId: Int, snapshot: ContactAliasSnapshot) = applyContactSnapshot(snapshot)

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

    /** Sends the queued messages of every kind oldest first through OutboxFlushJob. */
    suspend fun flushOutboxOnce() = app.session.OutboxFlushJob(this, cachedUserId).run()

    // ── Storage ─────────────────────────────────────────────────────────────
    private val threadCacheDir get() = threadDiskCache.cacheDir

    /**
     * Each category's size on the device: the threads (thread_cache), the stickers (StickerCache and the recent
     * stickers), the media (Coil's disk cache) and the chat list (conversationsCache).
     */
    fun storageBreakdown(): StorageBreakdown {
        val app = getApplication<Application>()
        fun size(file: java.io.File) = file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        val messages = size(threadCacheDir)
        val stickers = size(StickerCache(app).cacheDir) + RecentStickerStore(app).prefs.all.values.sumOf { it.toString().length.toLong() }
        val media = coil.Coil.imageLoader(app).diskCache?.size ?: 0L
        val conversations = size(conversationsCache.fileFor(cachedUserId))
        return StorageBreakdown(messages + stickers + media + conversations, messages, stickers, media, conversations)
    }

    /** Clears one category (CacheEntries), or all: the messages with the chat list, the stickers (CacheCleaner), the media (CacheCleaner). */
    fun clearLocalStorage(category: Any?) {
        val app = getApplication<Application>()
        val all = category == CacheEntries.ALL
        if (all || category == CacheEntries.MESSAGES) {
            viewModelScope.launch { threadCache.clear(); threadMessages.clear() }
            threadCacheDir.deleteRecursively()
            conversationsCache.fileFor(cachedUserId).delete()
        }
        if (all || category == CacheEntries.STICKERS) {
            CacheCleaner(app).clearRecentStickers()
            StickerCache(app).cacheDir.deleteRecursively()
            StickerStore.reset()
        }
        if (all || category == CacheEntries.MEDIA) CacheCleaner(app).clearImageCache()
    }

    // ── Voice calls (owned by app.call.VoiceCallManager) ────────────────────
    /** The call manager; its state is what callUiState shows. */
    @JvmField val voiceCalls = app.call.CallManager(application, viewModelScope, api) { cachedUserId }

    init {
        viewModelScope.launch { voiceCalls.state.collect { _callUiState.value = it } }
        // The stored session (restored at start, or none), the appearance, the network's state, the socket's events and
        // the push hints, each collected by AppEventCollector (after every member it uses is set).
        viewModelScope.launch { SessionObserver(this@AppViewModel).observe() }
        viewModelScope.launch { SessionStateObserver(this@AppViewModel).observe() }
        viewModelScope.launch { NetworkObserver(this@AppViewModel).observe() }
        viewModelScope.launch { ObserveRealtimeJob(this@AppViewModel).run() }
        viewModelScope.launch { ObserveInboxHintsJob(this@AppViewModel).run() }
        // The socket's notice of a refused session shows on the sign-in screen it leads back to.
        viewModelScope.launch { realtime.messageFlow.collect { m -> _uiState.update { it.copy(authError = m.content) } } }
    }

    fun startVoiceCall(peer: Any?) {
        val callPeer = peer as? app.call.PeerInfo ?: return
        viewModelScope.launch { voiceCalls.startCall(callPeer) }
    }
    fun acceptVoiceCall() = voiceCalls.accept()
    fun rejectVoiceCall() { viewModelScope.launch { voiceCalls.reject() } }
    fun hangupVoiceCall() { viewModelScope.launch { app.call.HangupRequest(voiceCalls).run() } }
    fun toggleVoiceCallMute() = voiceCalls.toggleMute()
    fun toggleVoiceCallSpeaker() = voiceCalls.toggleSpeaker()

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer { AppViewModel(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!) }
        }
    }

    // ── Outbox: the names OutboxFlushJob calls ──
    /** The thread cached for [chatId] holds the server's [message] in place of its local copy [localId]. */
    fun replaceLocalInThreadCache(chatId: String, localId: String, message: app.chat.ChatMessage) {
        threadCache[chatId]?.let { t -> threadCache[chatId] = t.copy(messages = t.messages.map { if (it.id == localId) message else it }) }
    }
}
