package app.ui.main

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.api.ApiClient
import app.chat.AppearancePrefs
import app.chat.ChatPreview
import app.chat.ContactAlias
import app.chat.Language
import app.chat.SavedMessengerContact
import app.session.TypingPeer
import app.ui.chat.ChatAction
import app.ui.theme.TgText
import kotlinx.coroutines.CoroutineScope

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
) {
    if (pane is MainPane.Premium) {
        app.ui.premium.PremiumComposables.PremiumScreen(twintyApi, 0, "", null, null, 0, onBack = { showPremium.value = false })
        return
    }
    val title = when (pane) {
        is MainPane.Tab -> tabTitles.getOrElse(pane.index) { "" }
        is MainPane.Link -> pane.url
        else -> pane.toString()
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(title, color = TgText)
    }
}
