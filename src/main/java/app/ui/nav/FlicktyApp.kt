package app.ui.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.ui.chat.ChatScreen
import app.api.ApiClient
import app.api.AuthResult
import app.call.CallUiState
import app.chat.CachedThread
import app.chat.ChatMessage
import app.chat.ChatPalette
import app.chat.ContactAlias
import app.chat.Language
import app.chat.OutboxItem
import app.chat.PinnedChatMessage
import app.chat.SavedMessengerContact
import app.chat.StorageBreakdown
import app.chat.ThemeMode
import app.session.AppUiState
import app.session.TypingPeer
import app.ui.auth.AuthScreen
import app.ui.main.MainShell
import app.ui.chat.LoginQrPayload
import kotlinx.coroutines.flow.SharedFlow
import android.support.v4.media.session.b_2

/**
 * Root of the UI: the sign-in screen while no session is stored, else the app's navigation host
 * with the main shell at home. The pending deep-link values come from MainActivity; each has a
 * callback that clears it once routed.
 */
@Composable
fun FlicktyApp(
    uiState: AppUiState,
    twintyApi: ApiClient,
    chatEvents: SharedFlow<Any>,
    outboxDelivered: SharedFlow<Any>,
    pendingJoinToken: String?,
    onJoinTokenHandled: () -> Unit,
    pendingChannelUsername: String?,
    onChannelUsernameHandled: () -> Unit,
    pendingChannelPostUsername: String?,
    pendingChannelPostMessageId: Int?,
    onChannelPostHandled: () -> Unit,
    pendingProfileUsername: String?,
    onProfileUsernameHandled: () -> Unit,
    pendingShareText: String?,
    onShareTextHandled: () -> Unit,
    pendingChatId: String?,
    onChatIdHandled: () -> Unit,
    pendingShortcutAction: String?,
    onShortcutActionHandled: () -> Unit,
    pendingLoginQr: LoginQrPayload?,
    onLoginQrHandled: () -> Unit,
    onLogin: (String, String) -> Unit,
    onRegister: (String, String, String, String) -> Unit,
    onVerify: (String) -> Unit,
    onResendVerification: () -> Unit,
    onRefreshConversations: () -> Unit,
    onChannelSubscribed: (Int, String, String, String?, Boolean, Boolean) -> Unit,
    onUndoChannelSubscribed: (Int) -> Unit,
    onOutgoingMessage: (String, String, String, Boolean) -> Unit,
    onGiftSentLocally: (Int, String, String?, String, Int, Boolean) -> Unit,
    onWarmChat: (String) -> Unit,
    prepareChat: suspend (String) -> CachedThread?,
    peekThread: (String) -> CachedThread?,
    putThreadMessages: (String, List<ChatMessage>) -> Unit,
    putThreadPinned: (String, PinnedChatMessage?) -> Unit,
    syncPartnerPresence: (String, Boolean, String?) -> Unit,
    notifyTyping: (String, Boolean, String?) -> Unit,
    markChatRead: (String) -> Unit,
    setActiveChat: (String?) -> Unit,
    togglePinChat: (String) -> Unit,
    toggleArchiveChat: (String) -> Unit,
    deleteChat: (String) -> Unit,
    leaveGroup: (String) -> Unit,
    deleteGroup: (String) -> Unit,
    setChatMuted: (String, Boolean) -> Unit,
    clearChatHistory: (String) -> Unit,
    setContactAlias: (ContactAlias) -> Unit,
    deleteContact: (Int) -> Unit,
    addMessengerContact: (Int, String, String, String?, Int) -> Unit,
    isExplicitContact: (Int) -> Boolean,
    rememberPhoneMatchedContacts: (List<*>) -> Unit,
    enqueueOutbox: (OutboxItem) -> Unit,
    pendingOutboxMessages: (String) -> List<OutboxItem>,
    isNetworkOnline: () -> Boolean,
    updateLocalProfile: (String, String, String?) -> Unit,
    applyAccountSwitch: (AuthResult) -> Unit,
    setWallpaper: (ChatPalette) -> Unit,
    setThemeMode: (ThemeMode) -> Unit,
    setTextScale: (Float) -> Unit,
    setLanguage: (Language) -> Unit,
    userId: Int,
    storageBreakdown: () -> StorageBreakdown,
    clearLocalStorage: (Any?) -> Unit,
    onLogout: () -> Unit,
    callUiState: CallUiState,
    onStartVoiceCall: (Any?) -> Unit,
    onAcceptVoiceCall: () -> Unit,
    onRejectVoiceCall: () -> Unit,
    onHangupVoiceCall: () -> Unit,
    onToggleVoiceCallMute: () -> Unit,
    onToggleVoiceCallSpeaker: () -> Unit = {},
) {
    if (uiState.session == null) {
        AuthScreen(
            error = uiState.authError,
            info = uiState.authInfo,
            loading = uiState.isSubmitting,
            codeSent = uiState.requiresVerification,
            stepText = uiState.verificationEmail,
            twintyApi = twintyApi,
            onLogin = onLogin,
            onRegister = onRegister,
            onVerify = onVerify,
            onClose = onResendVerification,
        )
        return
    }
    // The navigation host (AppNavGraph) is not in the build yet: the main shell stands alone.
    val session = uiState.session
    // Links from MainActivity (join, channel, channel post, profile) open in the shell's link pane,
    // in the chatapp:// form ChatLinks reads; a chat id from a shortcut, link or push opens that chat.
    val pendingLink = when {
        pendingJoinToken != null -> "chatapp://join/$pendingJoinToken"
        pendingChannelPostUsername != null -> "chatapp://c/$pendingChannelPostUsername/${pendingChannelPostMessageId ?: 0}"
        pendingChannelUsername != null -> "chatapp://c/$pendingChannelUsername"
        pendingProfileUsername != null -> "chatapp://u/$pendingProfileUsername"
        else -> null
    }
    val onLinkConsumed = {
        when {
            pendingJoinToken != null -> onJoinTokenHandled()
            pendingChannelPostUsername != null -> onChannelPostHandled()
            pendingChannelUsername != null -> onChannelUsernameHandled()
            pendingProfileUsername != null -> onProfileUsernameHandled()
        }
    }
    // The open chat covers the shell until its back arrow (or the system back) closes it.
    var openChatId by rememberSaveable { mutableStateOf<String?>(null) }
    // Another user's profile covers the shell and an open chat: a contact row's or a private chat header's "u_<id>".
    var openProfileUser by rememberSaveable { mutableStateOf<String?>(null) }
    val openChat: (String?) -> Unit = { setActiveChat(it); openChatId = it }
    LaunchedEffect(pendingChatId) {
        val chatId = pendingChatId ?: return@LaunchedEffect
        openChat(chatId)
        onChatIdHandled()
    }
    // A gift chosen for someone (userId, name, username) opens the gift marketplace over the shell.
    var giftShopFor by rememberSaveable { mutableStateOf<List<String>?>(null) }
    Box(Modifier.fillMaxSize()) {
    // While a chat covers the shell, the shell is hidden from accessibility (and tests) too.
    Box(if (openChatId != null || giftShopFor != null || openProfileUser != null) Modifier.clearAndSetSemantics {} else Modifier) {
    // The view model's contacts by user id: their aliases name them on the Contacts tab and in the list.
    val contactAliases = uiState.contactAliases.entries.mapNotNull { (k, v) -> k.toString().toIntOrNull()?.let { id -> (v as? ContactAlias)?.let { id to it } } }.toMap()
    val savedContacts = uiState.savedContacts.entries.mapNotNull { (k, v) -> k.toString().toIntOrNull()?.let { id -> (v as? SavedMessengerContact)?.let { id to it } } }.toMap()
    MainShell(
        userName = session.name,
        userEmail = session.email,
        username = session.username,
        avatarUrl = session.avatarUrl,
        themeLabel = uiState.appearance.themeMode.label,
        language = uiState.appearance.language,
        conversations = uiState.conversations,
        isRefreshing = uiState.conversationsLoading,
        conversationsError = uiState.conversationsError,
        twintyApi = twintyApi,
        onRefreshConversations = onRefreshConversations,
        onOpenChat = openChat,
        aliases = contactAliases.mapNotNull { (id, alias) -> alias.displayName.takeIf { it.isNotBlank() }?.let { "u_$id" to it } }.toMap(),
        typingPeers = uiState.typingPeersByChat.mapValues { (_, peers) -> (peers as? List<*>).orEmpty().filterIsInstance<TypingPeer>() },
        onPinChat = togglePinChat,
        // "Удалить" leaves a group or channel (its owner deletes it); a private chat is cleared for this user only.
        onDeleteChat = { id ->
            val chat = uiState.conversations.firstOrNull { it.id == id }
            when { chat?.isGroup != true -> deleteChat(id); chat.isGroupCreator -> deleteGroup(id); else -> leaveGroup(id) }
        },
        archivedCount = uiState.conversations.count { it.isArchived },
        contactAliases = contactAliases,
        savedContacts = savedContacts,
        // A blocked user's chat leaves the list (deleteGroup drops a chat from it).
        onBlockContact = deleteGroup,
        onJoinChannel = { id -> b_2.o(id)?.let { onChannelSubscribed(it, "", "", null, false, true) } },
        onMuteChat = { id -> setChatMuted(id, uiState.conversations.none { it.id == id && it.isMuted }) },
        onMarkRead = { id, _, _ -> markChatRead(id) },
        onOpenSavedMessages = { openChat("u_$userId") },
        pendingDeepLink = pendingLink,
        onDeepLinkConsumed = onLinkConsumed,
        pendingShortcutAction = pendingShortcutAction,
        onShortcutActionHandled = onShortcutActionHandled,
        onOpenContact = { openProfileUser = it },
        userId = userId,
        onLogout = onLogout,
        onSendGift = { id, name, handle -> giftShopFor = listOf(id, name, handle) },
    )
    }
    giftShopFor?.let { (id, name, handle) ->
        BackHandler { giftShopFor = null }
        app.ui.gifts.GiftShopPane(twintyApi, id.toIntOrNull() ?: 0, name, handle, userId, session.name, session.username, session.avatarUrl, onClose = { giftShopFor = null })
    }
    openChatId?.let { chatId ->
        BackHandler { openChat(null) }
        ChatScreen(chatId, twintyApi, uiState.conversations.firstOrNull { it.id == chatId }?.title.orEmpty(), onBack = { openChat(null) }, onOpenProfile = { openProfileUser = it }, cached = remember(chatId) { peekThread(chatId) },
            enqueueOutbox = enqueueOutbox, outboxDelivered = outboxDelivered, onOpenChat = openChat)
    }
    openProfileUser?.let { user ->
        app.ui.profile.UserProfilePane(user, twintyApi, uiState.conversations, onOpenChat = { openProfileUser = null; openChat(it) }, onBack = { openProfileUser = null },
            onChatDeleted = { if (it == openChatId) openChat(null) })
    }
    // A web sign-in QR from a link opens its confirmation; text shared by another app asks for the chat it goes to.
    pendingLoginQr?.let { qr -> app.ui.settings.LoginQrScanScreen(twintyApi, qr, onBack = onLoginQrHandled, onDone = onLoginQrHandled) }
    pendingShareText?.let { text -> app.shortcuts.SharedTextSheet(text, uiState.conversations, { openChat(it) }, onShareTextHandled) }
    // The direct chats become the launcher's conversation shortcuts each time the list changes.
    val shortcutsVm: me.twin.app.AppViewModel = androidx.lifecycle.viewmodel.compose.viewModel(factory = me.twin.app.AppViewModel.Factory)
    LaunchedEffect(uiState.conversations) { app.session.PreloadDmContacts(shortcutsVm, uiState.conversations).preload() }
    // The update check of the app's start (O1): a newer build shows the update sheet.
    app.ui.update.AppUpdateHost(twintyApi, show = true)
    app.ui.calls.CallOverlay(callUiState, onAcceptVoiceCall, onRejectVoiceCall, onHangupVoiceCall, onToggleVoiceCallMute, onToggleVoiceCallSpeaker)
    }
}
