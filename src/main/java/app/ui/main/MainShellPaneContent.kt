/*
 * Chooses what the main shell draws for the current MainPane: the chat list or the
 * new-conversation screen, the five tabs, the overlay panes the settings rows open, and the link
 * pane's join, channel and user-profile screens. The checks run top to bottom, and each one that
 * matches draws its screen and returns, so an earlier check wins over a later one. Closing an
 * overlay always goes through the MutableState flag the caller passed in, such as showAbout or
 * openedLink. The caller maps those flags to a pane. A pane that no branch matches ends in a
 * centered placeholder with its title.
 */
package app.ui.main

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.api.ApiClient
import app.api.MessengerProfile
import app.chat.AppearancePrefs
import app.chat.ChatPreview
import app.chat.ContactAlias
import app.chat.Language
import app.chat.SavedMessengerContact
import app.session.TypingPeer
import app.ui.chat.ChatAction
import app.ui.settings.AppearancePane
import app.ui.settings.LoginQrScanScreen
import app.ui.settings.SettingsTab
import app.ui.calls.CallsScreen
import app.ui.contacts.ContactsScreen
import app.ui.theme.TgText
import app.ui.profile.MyProfileTabScreen
import app.ui.profile.appModelOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Titles of the shell's tabs, in MainShell's railTabs order. */
private val tabTitles = listOf("Контакты", "Звонки", "Чаты", "Профиль", "Настройки")

/**
 * What MainShell shows under its bottom bar: the selected tab, or the open overlay pane. The tab
 * screens (ContactsScreen, calls, ChatsScreen, MyProfileTabScreen, SettingsTab) and the overlay
 * screens are joined here as their parts come into the build; until then each shows its title.
 */
@Composable
internal fun MainShellPaneContent(
    pane: MainPane,
    conversations: List<ChatPreview>,
    twintyApi: ApiClient,
    pinnedChatIds: Set<Int>,
    contactAliases: Map<Int, ContactAlias>,
    savedContacts: Map<Int, SavedMessengerContact>,
    userName: String,
    username: String,
    avatarUrl: String?,
    userId: Int,
    onCallUser: (String) -> Unit,
    showStickerCreate: MutableState<Boolean>,
    stickerCreateFromChat: MutableState<Boolean>,
    onOpenChat: (String) -> Unit,
    onForwardMessage: (String, String, Boolean, Boolean) -> Unit,
    onRefreshConversations: () -> Unit,
    appearancePrefs: AppearancePrefs,
    showSupport: MutableState<Boolean>,
    onAppearanceChange: (String) -> Unit,
    onLanguageChange: (String) -> Unit,
    onThemeChange: (String) -> Unit,
    showAbout: MutableState<Boolean>,
    showProfileEdit: MutableState<Boolean>,
    showAppearance: MutableState<Boolean>,
    showMyStickers: MutableState<Boolean>,
    showGiftInfo: MutableState<Boolean>,
    showMyChannels: MutableState<Boolean>,
    showMyGroups: MutableState<Boolean>,
    showNotificationSettings: MutableState<Boolean>,
    showTwintyAppSetup: MutableState<Boolean>,
    showPremium: MutableState<Boolean>,
    showScanQr: MutableState<Boolean>,
    composeOpen: MutableState<Boolean>,
    openedLink: MutableState<String?>,
    onMuteChat: (String) -> Unit,
    contactsFilterIndex: MutableIntState,
    onOpenRequests: () -> Unit,
    onCheckUpdates: () -> Unit,
    onUpdateProfile: (String) -> Unit,
    chatAction: ChatAction?,
    onNewChat: () -> Unit,
    language: Language,
    onNotificationsToggle: (String) -> Unit,
    chatsFilterIndex: MutableIntState,
    userEmail: String,
    onSendGift: (String, String, String) -> Unit,
    showProfileQrSheet: MutableState<Boolean>,
    onLogout: () -> Unit,
    onDeleteAccount: (String) -> Unit,
    selectedTab: MutableIntState,
    isRefreshing: Boolean,
    notificationsEnabled: Boolean,
    conversationsError: String?,
    aliases: Map<String, String>,
    typingPeers: Map<String, List<TypingPeer>>,
    onPinChat: (String) -> Unit,
    onVideoCallUser: (String) -> Unit,
    onOpenContact: (String) -> Unit,
    onDeleteContact: (String) -> Unit,
    onBlockContact: (String) -> Unit,
    onRenameContact: (String) -> Unit,
    onShareContact: (String) -> Unit,
    coroutineScope: CoroutineScope,
    context: Context,
    onDeleteChat: (String) -> Unit,
    onDeepLinkConsumed: () -> Unit,
    archivedCount: Int,
    onOpenArchive: () -> Unit,
    onMarkRead: (String, Boolean, Boolean) -> Unit,
    requestsCount: Int,
    onJoinChannel: (String) -> Unit,
    themeLabel: String,
    languageLabel: String,
    onOpenSavedMessages: () -> Unit,
    missedCallsCount: MutableIntState,
    storyPicking: MutableState<Boolean>,
    composeMode: MutableState<app.ui.chats.ChatTab>,
) {
    // Chats tab (index 2) and the new-conversation pane: the chat list part.
    if (pane == MainPane.Tab(2) || pane == MainPane.Compose) {
        // Every exit from the new-conversation screen sets composeOpen to false before calling
        // onOpenChat, so the compose pane is already closed when the chat opens. The new-chat
        // button on the chat list first resets composeMode to Main and then sets composeOpen, so
        // that screen always starts in its main mode.
        if (pane == MainPane.Compose) app.ui.chats.StartCommunicationScreen(
            conversations, twintyApi, pinnedChatIds, contactAliases, savedContacts, displayName = userName, username = username,
            avatarUrl = avatarUrl, userId = userId, onOpenChat = { composeOpen.value = false; onOpenChat(it) }, onGroupCreated = { composeOpen.value = false; onOpenChat(it) },
            onChannelCreated = { composeOpen.value = false; onOpenChat(it) }, onOpenProfile = onOpenContact, onClose = { composeOpen.value = false },
            initialMode = composeMode.value,
        ) else app.ui.chats.ChatsScreen(
            conversations, twintyApi, isRefreshing, true, conversationsError, aliases, typingPeers, "Чаты", "Поиск",
            onRefreshConversations, onOpenChat, onPinChat, onMuteChat, onDeleteChat, { onMarkRead(it, true, false) }, onJoinChannel,
            {}, onOpenContact, {}, onBlockContact, { appModelOf(context)?.clearChatHistory(it) },
            { composeMode.value = app.ui.chats.ChatTab.Main; composeOpen.value = true; onNewChat() }, onOpenSavedMessages,
            { chatsFilterIndex.intValue = it }, chatsFilterIndex.intValue, archivedCount, pinnedChatIds = pinnedChatIds, storyPicking = storyPicking,
        )
        // Returning here keeps the settings, tab and overlay checks below from drawing a second
        // screen over the chat list.
        return
    }
    // Avatar frames: the settings row opens the frame shop over the settings tab.
    val showAvatarFrames = androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    // The frame shop only replaces the settings tab. The flag is kept with rememberSaveable, so it
    // survives recreation, and it stays set if the user moves to another tab and back.
    if (pane == MainPane.Tab(4) && showAvatarFrames.value) {
        // This back handler exists only while the shop is shown, so system back closes the shop
        // and lands on settings instead of leaving the tab.
        androidx.activity.compose.BackHandler { showAvatarFrames.value = false }
        // The shop gets null for its third argument. Returning the Unit call ends the function
        // here.
        return app.ui.profile.AvatarFramesShopScreen(twintyApi, userName, null, onBack = { showAvatarFrames.value = false })
    }
    // Settings: the tab, and the panes its rows open.
    when (pane) {
        // Each settings row only sets a show flag and the caller turns it into a pane. Top-up sets
        // TopupPane.requested before showPremium, which makes the Premium check further down pick
        // the top-up screen instead of the plans.
        MainPane.Tab(4) -> return SettingsTab(twintyApi, userName, userEmail, username, avatarUrl, userId, themeLabel, language, languageLabel,
            onOpenProfile = { showProfileEdit.value = true }, onOpenAppearance = { showAppearance.value = true },
            onOpenNotifications = { showNotificationSettings.value = true }, onOpenAbout = { showAbout.value = true },
            onOpenPremium = { showPremium.value = true }, onOpenTopUp = { app.ui.premium.TopupPane.requested = true; showPremium.value = true }, onOpenQr = { showProfileQrSheet.value = true },
            onOpenBusiness = {}, onOpenAvatarFrames = { showAvatarFrames.value = true }, onLogout = onLogout,
            onOpenStickers = { showMyStickers.value = true }, onOpenChannel = { showMyChannels.value = true })
        // The panes in this when clear only their own flag on back. Any other pane falls through
        // to the checks below.
        MainPane.Appearance -> return AppearancePane(onBack = { showAppearance.value = false })
        // Cancelling and finishing a QR sign-in both close the scanner the same way.
        MainPane.ScanQr -> return LoginQrScanScreen(twintyApi, onBack = { showScanQr.value = false }, onDone = { showScanQr.value = false })
        // The notification settings pane needs only the API client and a back action.
        MainPane.NotificationSettings -> return app.ui.settings.NotificationsPane(twintyApi, onBack = { showNotificationSettings.value = false })
        // The user's sticker packs, and the catalog they are added from.
        MainPane.MyStickers -> return app.ui.chat.StickerPickerSheet(twintyApi, onSend = { _, _ -> }, onDismiss = { showMyStickers.value = false })
        // The user's own channels, one of which the profile shows (Settings › Канал).
        MainPane.MyChannels -> return app.ui.profile.ProfileChannelPickerScreen(userId, conversations, twintyApi, onBack = { showMyChannels.value = false })
        // The about screen's two actions close it before opening a chat. An update check opens the
        // chat "u_<id>" for the id it reports, in the same private-chat id form used elsewhere in
        // this file.
        MainPane.About -> return app.ui.settings.AboutAppScreen(twintyApi, onBack = { showAbout.value = false },
            onContact = { showAbout.value = false; onOpenChat(it) }, onUpdateCheck = { showAbout.value = false; onOpenChat("u_$it") })
        else -> {}
    }
    // Tab index 0 is the contacts tab, the first entry of tabTitles.
    if (pane is MainPane.Tab && pane.index == 0) {
        // A deleted contact leaves the tab: its chat, saved entry and phone-book match are not offered as contacts.
        val appModel = appModelOf(context)
        // Deleted contact ids are read from the view model's state and turned into Ints through
        // their string form, and non-numeric ids are dropped. For example, ["12", "x"] becomes
        // {12}. With no view model the set is empty and nothing is hidden.
        val deleted = appModel?.uiState?.collectAsState()?.value?.deletedContactIds.orEmpty().mapNotNullTo(HashSet()) { it.toString().toIntOrNull() }
        // Group chats are always kept. A direct chat is dropped when the id that b_2.w gives for
        // it is in the deleted set. That set also becomes the existing ids, and those keys are
        // removed from the saved contacts map.
        ContactsScreen(conversations = conversations.filter { c -> c.isGroup || android.support.v4.media.session.b_2.w(c.id) !in deleted },
            twintyApi = twintyApi, existingDirectUserIds = deleted, contactAliases = contactAliases, phoneCheckFallback = savedContacts - deleted, connectionState = username,
            onOpenChat = onOpenChat,
            // A user found by the search opens their chat, a phone-book match is kept as a contact.
            onStartChatByHandle = { handle ->
                coroutineScope.launch {
                    // The lookup runs on the IO dispatcher. Success opens the private chat
                    // "u_<profile id>". runCatching also catches CancellationException, so it is
                    // checked here, and a cancelled launch shows no toast.
                    runCatching { withContext(Dispatchers.IO, app.ui.nav.FetchByName(null, handle, twintyApi) as suspend CoroutineScope.() -> MessengerProfile) }
                        .onSuccess { onOpenChat("u_${it.id}") }
                        .onFailure { if (it !is kotlinx.coroutines.CancellationException) android.widget.Toast.makeText(context, "Не удалось найти пользователя", android.widget.Toast.LENGTH_SHORT).show() }
                }
            },
            onPhoneMatchesLoaded = { matches -> appModel?.rememberPhoneMatchedContacts(matches.map { (phone, hit) -> Triple(phone, "", hit) }) },
            onOpenPeerSearch = { composeMode.value = app.ui.chats.ChatTab.FindByUsername; composeOpen.value = true })
        // The contacts tab returns here, so the fallback title at the end is not drawn under it.
        return
    }
    // Tab index 1 is the calls tab.
    if (pane is MainPane.Tab && pane.index == 1) {
        // viewModel returns the instance held by the nearest ViewModelStoreOwner, so calls started
        // here go through the same AppViewModel that owner already holds.
        val calls: me.twin.app.AppViewModel = androidx.lifecycle.viewmodel.compose.viewModel(factory = me.twin.app.AppViewModel.Factory)
        CallsScreen(twintyApi = twintyApi, onStartCall = calls::startVoiceCall, userId = userId, onCallSelected = {
            // The history on screen marks the missed calls seen, so the tab's badge stays cleared.
            coroutineScope.launch(kotlinx.coroutines.Dispatchers.IO) { runCatching { twintyApi.getMissedCallsCount() } }
        })
        // The count from getMissedCallsCount is discarded and any error is swallowed by
        // runCatching. Nothing on screen waits for that call.
        return
    }
    // Tab index 3 is the user's own profile tab.
    if (pane is MainPane.Tab && pane.index == 3) {
        // appModelOf can return null, and every use below goes through ?. so the profile actions
        // then do nothing.
        val appModel = appModelOf(context)
        // A blank or null new name keeps the current userName, a null avatar keeps avatarUrl, and
        // the username is always the current one. For example, a name of "  " saves userName.
        // Opening settings switches selectedTab to 4 instead of opening an overlay.
        MyProfileTabScreen(
            userName = userName,
            username = username,
            avatarUrl = avatarUrl,
            userId = userId,
            conversations = conversations,
            twintyApi = twintyApi,
            onProfileUpdated = { name, _, avatar -> appModel?.updateLocalProfile(name?.takeIf { it.isNotBlank() } ?: userName, username, avatar ?: avatarUrl) },
            onEditProfile = { showProfileEdit.value = true },
            onOpenSettings = { selectedTab.intValue = 4 },
            onShowQr = { showProfileQrSheet.value = true },
            onOpenChat = onOpenChat,
            onAvatarClick = { showProfileEdit.value = true },
            onSendGift = onSendGift,
            onAccountSwitched = { appModel?.applyAccountSwitch(it) },
            onRefresh = onRefreshConversations,
            onUpdateProfile = onUpdateProfile,
            onLogout = onLogout,
        )
        // The profile tab returns here, so the placeholder is skipped.
        return
    }
    // This check comes before the plain Premium check because both match the same pane, and the
    // flag decides which screen is shown.
    if (pane is MainPane.Premium && app.ui.premium.TopupPane.requested) {
        // Clearing the flag when the top-up screen leaves composition makes the next Premium open
        // show the plan screen again.
        androidx.compose.runtime.DisposableEffect(Unit) { onDispose { app.ui.premium.TopupPane.requested = false } }
        // Back closes the whole Premium pane through showPremium.
        app.ui.premium.TwinTopupScreen(twintyApi, onBack = { showPremium.value = false })
        // The top-up screen returns here, so the plan screen is not drawn under it.
        return
    }
    // This check is reached only when no top-up was requested.
    if (pane is MainPane.Premium) {
        // The plan screen gets 0, an empty string and nulls for its other arguments, and only back
        // is wired.
        app.ui.premium.PremiumComposables.PremiumScreen(twintyApi, 0, "", null, null, 0, onBack = { showPremium.value = false })
        // The plan screen returns here, so the placeholder is skipped.
        return
    }
    // A group invite or channel link: its preview, joined (or subscribed) from there, then its chat opens.
    if (pane is MainPane.Link) (app.ui.chat.ChatLinks.parseGroupJoinCode(pane.url) to app.ui.chat.ChatLinks.extractUsername(pane.url)).let { (code, channel) ->
        if (code != null || channel != null) return app.ui.profile.JoinGroupScreen(inviteLink = code.orEmpty(), username = channel.orEmpty(), twintyApi = twintyApi,
            onBack = { openedLink.value = null }, onOpenGroupChat = { openedLink.value = null; onRefreshConversations(); onOpenChat(it) })
    }
    // The own profile's editor, with deletion after inactivity and of the account.
    if (pane == MainPane.ProfileEdit) {
        // The editor uses the same app model lookup as the profile tab, with the same null
        // handling.
        val appModel = appModelOf(context)
        // The name and avatar fallbacks match the profile tab's. Back only clears showProfileEdit.
        return app.ui.profile.ProfileScreen(userName, userEmail, username, avatarUrl, twintyApi,
            onProfileUpdated = { name, _, avatar -> appModel?.updateLocalProfile(name?.takeIf { it.isNotBlank() } ?: userName, username, avatar ?: avatarUrl) },
            onLogout = onLogout, onBack = { showProfileEdit.value = false })
    }
    // A user's link (chatapp://u/<username>) opens that user's profile in the link pane.
    if (pane is MainPane.Link && pane.url.startsWith("chatapp://u/")) {
        return app.ui.profile.UserProfilePane(pane.url.removePrefix("chatapp://u/"), twintyApi, conversations,
            onOpenChat = { openedLink.value = null; onOpenChat(it) }, onBack = { openedLink.value = null })
    }
    // The placeholder title is the tab's name from tabTitles, with "" for an index outside its
    // five entries, or the link's URL. For a data object pane it is the object's name, such as
    // "GiftInfo".
    val title = when (pane) {
        is MainPane.Tab -> tabTitles.getOrElse(pane.index) { "" }
        is MainPane.Link -> pane.url
        else -> pane.toString()
    }
    // Panes that no branch above matched end here, for example GiftInfo, MyGroups and Support, or
    // a link that nothing recognised.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(title, color = TgText)
    }
}
