/*
 * Builds the app's main screen in Compose: a five-tab layout with a floating bottom bar, a set of
 * full-screen overlays driven by remembered flags, an opened-link overlay, and an add-phone bottom
 * sheet. MainShell keeps all navigation state in its own states and derives one MainPane from
 * them: the first open overlay in a fixed order wins, otherwise the selected tab is shown. It
 * hands that pane and the states to MainShellPaneContent inside an AnimatedContent. Effects react
 * to deep links, shortcut actions, chat actions and profile-tab requests by closing overlays and
 * switching tabs, and the back handler closes one overlay at a time in the same order the pane is
 * chosen. Small top-level helpers set or reset MutableState flags from outside the shell.
 */
@file:JvmName("MainShellComposables")
package app.ui.main

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.chat.AppearancePrefs
import app.chat.ChatPreview
import app.chat.ContactAlias
import app.chat.Language
import app.chat.SavedMessengerContact
import app.session.TypingPeer
import app.ui.chat.ChatAction
import app.ui.components.AvatarBubble
import app.ui.icons.Icons2
import app.ui.profile.ProfileQrSheet
import app.ui.theme.TgBg
import app.ui.theme.TgDivider
import app.ui.theme.TgElevated
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Content of the add-phone sheet: a branded phone badge, a title, a short explanation and two
 * full-width actions. It holds no state of its own; onOpenDialer and onCancel are its only
 * outputs, and MainShell wraps each of them in a sheet hide before changing its own flags.
 */
@Composable
private fun AddPhoneSheetContent(
    onOpenDialer: () -> Unit,
    onCancel: () -> Unit,
) {
    // navigationBarsPadding keeps the buttons above the system navigation bar, and the 28dp bottom
    // padding adds room under the last button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 24.dp)
            .padding(top = 8.dp, bottom = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Two concentric circles: a 72dp disc at 16% brand alpha behind a solid 52dp brand disc,
        // which leaves a 10dp halo on each side.
        Box(
            modifier = Modifier
                .size(72.dp)
                .clip(CircleShape)
                .background(brandColor.copy(alpha = 0.16f)),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(CircleShape)
                    .background(brandColor),
                contentAlignment = Alignment.Center,
            ) {
                // The icon is decorative, so its content description is null and screen readers
                // skip it; the title text below carries the meaning.
                Icon(Icons.Outlined.Phone, null, modifier = Modifier.size(26.dp), tint = Color.White)
            }
        }
        Spacer(Modifier.height(18.dp))
        Text(
            text = "Добавьте номер телефона",
            color = TgText,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            letterSpacing = (-0.3).sp,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "Так друзья из телефонной книги смогут найти вас в Twin",
            color = TgSecondary,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp,
            modifier = Modifier.padding(horizontal = 8.dp),
        )
        Spacer(Modifier.height(24.dp))
        // Primary action. clickable comes after clip, so the touch ripple is bounded by the 14dp
        // rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(brandColor)
                .clickable(onClick = onOpenDialer),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                "Добавить номер",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(Modifier.height(10.dp))
        // Secondary action with no background. It only dismisses the sheet and leaves the phone
        // number unset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(14.dp))
                .clickable(onClick = onCancel),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                "Позже",
                color = TgSecondary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Fixed 92dp height for the bottom bar area, declared at file level so code outside MainShell can
 * read it.
 */
val bottomBarHeight = 92.dp

// Closes the overlays held in the given states, as closeAllShellExtras does: a flag becomes
// false, any other value (the opened link) null.
@Suppress("UNCHECKED_CAST")
fun resetFlags(vararg states: MutableState<*>) {
    // The unchecked cast lets one vararg accept states of different value types. The decision
    // reads each state's current value: a state holding a Boolean gets false, and any other state,
    // including one already null, gets null.
    for (state in states) (state as MutableState<Any?>).value = if (state.value is Boolean) false else null
}

/**
 * Writes value straight into the state. Readers of the state recompose on the next frame, so this
 * can be called from plain callbacks as well as from composables.
 */
fun setFlagTwo(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Same single write as setFlagTwo; either can be passed wherever a (MutableState<Boolean>,
 * Boolean) -> Unit is expected.
 */
fun setFlagThree(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Rounded floating bar that lays out one equal-width FloatingTabItem per item. Selection is not
 * held here: the caller passes selectedIndex and receives the tapped index through onItemClick.
 * Shadow and tonal elevation are both 0, so the light theme gets a 1dp divider-coloured border to
 * set the near-white bar apart from the content behind it.
 */
@Composable
private fun FloatingBottomBar(
    items: List<TabItem>,
    selectedIndex: Int,
    chatsBadge: Int,
    callsBadge: Int = 0,
    chatsIndex: Int,
    callsIndex: Int = 1,
    avatarUrl: String?,
    userName: String,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Theme colours are read once; isDark decides both the border and the surface tint.
    val t = flicktyThemeColors
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (!t.isDark) Modifier.border(1.dp, TgDivider.copy(alpha = 0.7f), RoundedCornerShape(24.dp))
                else Modifier,
            ),
        shape = RoundedCornerShape(24.dp),
        color = if (t.isDark) TgElevated.copy(alpha = 0.92f) else Color.White.copy(alpha = 0.96f),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) on every item splits the row evenly: with five items, each gets a fifth
            // of the width left after the 4dp horizontal padding.
            items.forEachIndexed { index, item ->
                FloatingTabItem(
                    item = item,
                    selected = selectedIndex == index,
                    badge = when (index) {
                        chatsIndex -> chatsBadge
                        callsIndex -> callsBadge
                        else -> 0
                    },
                    avatarUrl = avatarUrl,
                    avatarName = userName,
                    onClick = { onItemClick(index) },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * One bar tab: an icon or avatar, an optional count badge and a label. Selection animates the icon
 * tint, the label colour and a 6% scale, each over 200ms. The JvmName annotation sets the JVM
 * method name to showFloatingTabItem.
 */
@Composable
@JvmName("showFloatingTabItem")
internal fun FloatingTabItem(
    item: TabItem,
    selected: Boolean,
    badge: Int = 0,
    avatarUrl: String? = null,
    avatarName: String = "",
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A dedicated interaction source, used with indication = null below, means a tap shows no
    // ripple; the only feedback is the colour and scale change.
    val interaction = remember { MutableInteractionSource() }
    val iconColor by animateColorAsState(
        targetValue = if (selected) brandColor else TgSecondary,
        animationSpec = tween(200, easing = FastOutSlowInEasing),
        label = "tabTint",
    )
    val labelColor by animateColorAsState(
        targetValue = if (selected) TgText else TgSecondary,
        animationSpec = tween(200, easing = FastOutSlowInEasing),
        label = "tabLabel",
    )
    val scale by animateFloatAsState(
        targetValue = if (selected) 1.06f else 1f,
        animationSpec = tween(200, easing = FastOutSlowInEasing),
        label = "tabScale",
    )
    // clip comes before background and clickable, so both stay inside the 16dp rounded shape. Only
    // the profile tab gets a tinted pill when selected, because its avatar does not take the
    // animated icon tint.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .then(
                if (selected && item.isProfile) Modifier.background(brandColor.copy(alpha = 0.16f))
                else Modifier,
            )
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // graphicsLayer applies the scale when drawing, so the layout size does not change and
        // neighbouring tabs do not shift as the icon grows.
        Box(
            modifier = Modifier.graphicsLayer {
                scaleX = scale
                scaleY = scale
            },
            contentAlignment = Alignment.Center,
        ) {
            if (item.isProfile) {
                // Falls back to the tab label when avatarName is blank, so the bubble always gets
                // a non-empty name.
                AvatarBubble(
                    if (avatarName.isBlank()) item.label else avatarName,
                    brandColor,
                    24.dp,
                    avatarUrl = avatarUrl,
                )
            } else {
                // A tab without an icon falls back to the settings icon rather than drawing
                // nothing.
                val icon = item.icon ?: Icons2.SettingsIcon
                Icon(
                    icon,
                    contentDescription = item.label,
                    modifier = Modifier.size(22.dp),
                    tint = iconColor,
                )
            }
            // No badge is drawn for 0 or below. The badge is aligned TopEnd and shifted 8dp right
            // and 4dp up to overlap the icon's corner. It uses 5dp side padding for one digit and
            // 4dp for two or more. Example: 7 shows "7" with 5dp, 42 shows "42" with 4dp, and 150
            // shows "99+".
            if (badge > 0) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 8.dp, y = (-4).dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(brandColor)
                        .padding(horizontal = if (badge > 9) 4.dp else 5.dp, vertical = 1.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = if (badge > 99) "99+" else badge.toString(),
                        color = Color.White,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = 10.sp,
                        maxLines = 1,
                    )
                }
            }
        }
        Spacer(Modifier.height(2.dp))
        // maxLines = 1 keeps a label from wrapping inside its narrow weighted slot.
        Text(
            text = item.label,
            color = labelColor,
            fontSize = 10.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            lineHeight = 12.sp,
            maxLines = 1,
        )
    }
}

/**
 * Top-level shell. It holds the selected tab, one flag per overlay screen and the opened link.
 * MainShellPaneContent and the effects below set these states, and MainShell reads them to choose
 * the pane, show or hide the bar, and handle back. Almost every caller callback is passed through
 * to the pane content unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainShell(
    userName: String,
    userEmail: String,
    username: String = "",
    avatarUrl: String? = null,
    themeLabel: String,
    languageLabel: String = "Русский",
    language: Language = Language.Russian,
    conversations: List<ChatPreview>,
    isRefreshing: Boolean,
    conversationsError: String?,
    notificationsEnabled: Boolean = true,
    aliases: Map<String, String> = emptyMap(),
    typingPeers: Map<String, List<TypingPeer>> = emptyMap(),
    twintyApi: ApiClient,
    onRefreshConversations: () -> Unit,
    onForwardMessage: (String, String, Boolean, Boolean) -> Unit = { _, _, _, _ -> },
    onDeleteChat: (String) -> Unit = {},
    onOpenChat: (String) -> Unit,
    onPinChat: (String) -> Unit = {},
    onMuteChat: (String) -> Unit = {},
    onMarkRead: (String, Boolean, Boolean) -> Unit = { _, _, _ -> },
    onOpenArchive: () -> Unit = {},
    onDeepLinkConsumed: () -> Unit = {},
    pendingDeepLink: String? = null,
    onDeepLinkOpened: () -> Unit = {},
    pendingShortcutAction: String? = null,
    onShortcutActionHandled: () -> Unit = {},
    chatAction: ChatAction? = null,
    onNewChat: () -> Unit = {},
    archivedCount: Int = 0,
    requestsCount: Int = 0,
    onOpenRequests: () -> Unit = {},
    onOpenSavedMessages: () -> Unit = {},
    pinnedChatIds: Set<Int> = emptySet(),
    contactAliases: Map<Int, ContactAlias> = emptyMap(),
    savedContacts: Map<Int, SavedMessengerContact> = emptyMap(),
    onCallUser: (String) -> Unit = {},
    onVideoCallUser: (String) -> Unit = {},
    onOpenContact: (String) -> Unit = {},
    onDeleteContact: (String) -> Unit = {},
    onBlockContact: (String) -> Unit = {},
    onRenameContact: (String) -> Unit = {},
    onShareContact: (String) -> Unit = {},
    onSendGift: (String, String, String) -> Unit = { _, _, _ -> },
    onJoinChannel: (String) -> Unit = {},
    profileTabEpoch: Int = 0,
    appearancePrefs: AppearancePrefs = AppearancePrefs(),
    onAppearanceChange: (String) -> Unit = {},
    onLanguageChange: (String) -> Unit = {},
    onThemeChange: (String) -> Unit = {},
    onNotificationsToggle: (String) -> Unit = {},
    userId: Int = 0,
    onCheckUpdates: () -> Unit = {},
    onUpdateProfile: (String) -> Unit = {},
    onLogout: () -> Unit,
    onDeleteAccount: (String) -> Unit = {},
) {
    // Tab indices follow railTabs: 0 contacts, 1 calls, 2 chats, 3 profile, 4 settings, so the
    // shell starts on chats. rememberSaveable keeps the tab across configuration changes and
    // restored state.
    val selectedTab = rememberSaveable { mutableIntStateOf(2) }
    // Only remembered, not saved: after recreation the count starts at 0 until the effects fetch
    // it again.
    val missedCallsCount = remember { mutableIntStateOf(0) }
    val showProfileEdit = rememberSaveable { mutableStateOf(false) }
    val showAppearance = rememberSaveable { mutableStateOf(false) }
    // The filter indices are saved, so returning to the chats or contacts tab keeps the chosen
    // filter.
    val chatsFilterIndex = rememberSaveable { mutableIntStateOf(0) }
    val contactsFilterIndex = rememberSaveable { mutableIntStateOf(0) }
    val showMyStickers = rememberSaveable { mutableStateOf(false) }
    val showGiftInfo = rememberSaveable { mutableStateOf(false) }
    val showMyChannels = rememberSaveable { mutableStateOf(false) }
    val showMyGroups = rememberSaveable { mutableStateOf(false) }
    val showNotificationSettings = rememberSaveable { mutableStateOf(false) }
    val showTwintyAppSetup = rememberSaveable { mutableStateOf(false) }
    val showSupport = rememberSaveable { mutableStateOf(false) }
    val showAbout = rememberSaveable { mutableStateOf(false) }
    val showPremium = rememberSaveable { mutableStateOf(false) }
    val showScanQr = rememberSaveable { mutableStateOf(false) }
    val composeOpen = rememberSaveable { mutableStateOf(false) }
    // The page the new-conversation screen opens on (the contacts' "Найти по нику" opens the search).
    val composeMode = rememberSaveable { mutableStateOf(app.ui.chats.ChatTab.Main) }
    // A non-null link counts as an overlay in its own right; it is second only to the sticker
    // editor in the pane order.
    val openedLink = rememberSaveable { mutableStateOf<String?>(null) }
    val showStickerCreate = rememberSaveable { mutableStateOf(false) }
    val showProfileQrSheet = rememberSaveable { mutableStateOf(false) }
    // Marks the sticker editor as opened from a chat. Every path that closes the editor here
    // clears this as well.
    val stickerCreateFromChat = rememberSaveable { mutableStateOf(false) }
    // These states are only remembered. After recreation, storyPicking and the sheet start closed,
    // and phoneMissing is set again by refreshPhoneState.
    val storyPicking = remember { mutableStateOf(false) }
    val phoneMissing = remember { mutableStateOf(false) }
    // Starts true and is saved. Once the user dismisses the prompt or a number is found, it stays
    // false, so the sheet does not come back while this saved state lives.
    val addPhonePending = rememberSaveable { mutableStateOf(true) }
    val showAddPhoneSheet = remember { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open fully or not at all; there is no half-height
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Coroutines launched from this scope start on the main thread and run at once when already on
    // it, which the sheet-hide callbacks below rely on to change state.
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    val context = LocalContext.current
    // Read once here for the sheet's container colour further down.
    val themeColors = flicktyThemeColors

    // Clears every overlay flag plus openedLink, but not showStickerCreate, stickerCreateFromChat
    // or showProfileQrSheet. The callers that must close those too, the deep-link effect and the
    // tab click, reset them next to this call.
    fun closeAllShellExtras() {
        showProfileEdit.value = false
        showAppearance.value = false
        showMyStickers.value = false
        showGiftInfo.value = false
        showMyChannels.value = false
        showMyGroups.value = false
        showNotificationSettings.value = false
        showTwintyAppSetup.value = false
        showSupport.value = false
        showAbout.value = false
        showPremium.value = false
        showScanQr.value = false
        composeOpen.value = false
        openedLink.value = null
    }

    // Loads the account phone; a known number hides the add-phone prompt for good.
    suspend fun refreshPhoneState() {
        // Any thrown error becomes null. A failed or null fetch leaves phoneMissing,
        // addPhonePending and the sheet unchanged. Only a non-null result updates them, and a
        // blank string counts as missing.
        // Back on the main thread after the call (whatever dispatcher effects get), where the shell reads these states.
        val phone = withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO) { runCatching { twintyApi.fetchMyPhone() } } }.getOrNull()
        // Example: a blank string sets phoneMissing to true and leaves addPhonePending as it is,
        // so the sheet may show. A non-blank number sets phoneMissing to false and also clears
        // pending and the sheet, so the prompt stays off after that.
        if (phone != null) {
            phoneMissing.value = phone.isBlank()
            if (!phoneMissing.value) {
                addPhonePending.value = false
                showAddPhoneSheet.value = false
            }
        }
    }

    // The Unit key runs this once each time MainShell enters composition; recompositions do not
    // call connect again.
    LaunchedEffect(Unit) {
        twintyApi.connect()
    }
    // The gift catalog is fetched once the shell shows, unless it is held already.
    ShellLaunchEffect(twintyApi)

    // Restarts whenever userId or the tab changes and cancels any fetch still running. On the
    // calls tab the badge is zeroed locally. Elsewhere, a known user gets one fetch of the count;
    // a failure keeps the previous value, and userId 0 skips the fetch.
    LaunchedEffect(userId, selectedTab.intValue) {
        if (selectedTab.intValue == 1) {
            missedCallsCount.intValue = 0
        } else if (userId != 0) {
            runCatching { twintyApi.missedCallsCount(userId) }
                .onSuccess { missedCallsCount.intValue = it }
        }
    }

    // Any new non-null chat action clears the overlays, so the pane falls back to the selected tab
    // unless the sticker editor is open.
    LaunchedEffect(chatAction) {
        if (chatAction != null) {
            closeAllShellExtras()
        }
    }

    // Rebuilt on each recomposition. The list order defines the indices used throughout the shell:
    // calls is 1, chats 2 and profile 3.
    val railTabs = listOf(
        TabItem("Контакты", Icons2.ContactsIcon),
        TabItem("Звонки", Icons2.CallsIcon),
        TabItem("Чаты", Icons2.ChatsIcon),
        TabItem("Профиль", isProfile = true),
        TabItem("Настройки", Icons2.SettingsIcon),
    )
    // Recounted only when the conversations list changes. It counts chats, not messages, and skips
    // archived and muted ones. Example: three unmuted, unarchived chats with 5, 0 and 2 unread
    // give 2.
    val unreadChats = remember(conversations) {
        conversations.count { !it.isArchived && !it.isMuted && it.unreadCount > 0 }
    }

    // Works as an epoch: each new value from the caller reruns the effect. The initial 0 does
    // nothing, so the first composition does not jump to the profile tab.
    LaunchedEffect(profileTabEpoch) {
        if (profileTabEpoch > 0) {
            closeAllShellExtras()
            selectedTab.intValue = 3
        }
    }

    // Returns early on null. Otherwise it closes everything, including the sticker editor, moves
    // to the chats tab and shows the link as an overlay, then calls both callbacks so the caller
    // can clear pendingDeepLink. The same string arriving again without a clear in between does
    // not change the key, so the effect does not rerun.
    LaunchedEffect(pendingDeepLink) {
        val link = pendingDeepLink ?: return@LaunchedEffect
        closeAllShellExtras()
        stickerCreateFromChat.value = false
        showStickerCreate.value = false
        selectedTab.intValue = 2
        openedLink.value = link
        onDeepLinkOpened()
        onDeepLinkConsumed()
    }

    // A launcher shortcut: new_message opens the new-chat screen over the chats tab on its main
    // page, new_story the story tray's picker.
    LaunchedEffect(pendingShortcutAction) {
        (ActionHandlerJob(pendingShortcutAction, onShortcutActionHandled, { storyPicking.value = true }, showProfileEdit, showAppearance, showMyStickers, showGiftInfo, showMyChannels, showMyGroups, showNotificationSettings, showTwintyAppSetup, showSupport, showAbout, showPremium, showScanQr, composeOpen, openedLink, selectedTab, composeMode, composeOpen, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)()
    }

    // The missed calls' badge follows the server while the shell shows: polled on every tab
    // but the calls tab, whose history marks them seen.
    BadgeCountEffect(if (userId > 0) selectedTab.intValue + 1 else 0, selectedTab, twintyApi, missedCallsCount)

    // Runs on first composition, while the flag is false, and again each time profile editing
    // closes, so a number entered there hides the prompt.
    LaunchedEffect(showProfileEdit.value) {
        if (!showProfileEdit.value) {
            refreshPhoneState()
        }
    }

    // Keyed on the phone state, the tab and the overlay flags, so any change among them recomputes
    // whether the add-phone sheet should show.
    LaunchedEffect(
        phoneMissing.value,
        addPhonePending.value,
        showProfileEdit.value,
        showAppearance.value,
        showMyStickers.value,
        showGiftInfo.value,
        showMyChannels.value,
        showMyGroups.value,
        showNotificationSettings.value,
        showTwintyAppSetup.value,
        showSupport.value,
        showAbout.value,
        composeOpen.value,
        openedLink.value,
        showStickerCreate.value,
        selectedTab.intValue,
    ) {
        // The same overlay test as hasOverlay below, evaluated inside the effect from the states'
        // current values.
        val anyOverlay = showProfileEdit.value || showAppearance.value || showMyStickers.value ||
            showGiftInfo.value || showMyChannels.value || showMyGroups.value ||
            showNotificationSettings.value || showTwintyAppSetup.value || showSupport.value ||
            showAbout.value || showPremium.value || showScanQr.value || composeOpen.value ||
            openedLink.value != null || showStickerCreate.value
        // All four conditions must hold. Example: on the profile tab with no overlay open, a blank
        // phone and the prompt still pending, the sheet shows. Opening Appearance hides it, and
        // closing Appearance shows it again.
        showAddPhoneSheet.value =
            phoneMissing.value && addPhonePending.value && !anyOverlay && selectedTab.intValue == 3
    }

    // Topmost open overlay wins; otherwise the selected tab is shown.
    val pane: MainPane = when {
        // The first true branch wins. The order is the same as in the BackHandler, so back always
        // closes the overlay that is on screen.
        showStickerCreate.value -> MainPane.StickerCreate
        openedLink.value != null -> MainPane.Link(openedLink.value!!)
        composeOpen.value -> MainPane.Compose
        showSupport.value -> MainPane.Support
        showAbout.value -> MainPane.About
        showPremium.value -> MainPane.Premium
        showScanQr.value -> MainPane.ScanQr
        showNotificationSettings.value -> MainPane.NotificationSettings
        showMyChannels.value -> MainPane.MyChannels
        showGiftInfo.value -> MainPane.GiftInfo
        showMyStickers.value -> MainPane.MyStickers
        showMyGroups.value -> MainPane.MyGroups
        showTwintyAppSetup.value -> MainPane.TwintyAppSetup
        showAppearance.value -> MainPane.Appearance
        showProfileEdit.value -> MainPane.ProfileEdit
        else -> MainPane.Tab(selectedTab.intValue)
    }
    // The bar appears only on a plain tab pane, and it also hides while the profile QR sheet is
    // up.
    val showBottomBar = pane is MainPane.Tab && !showProfileQrSheet.value
    // Enables the BackHandler only while there is an overlay to close. Otherwise back presses
    // reach the next handler in line.
    val hasOverlay = showProfileEdit.value || showAppearance.value || showMyStickers.value ||
        showGiftInfo.value || showMyChannels.value || showMyGroups.value ||
        showNotificationSettings.value || showTwintyAppSetup.value || showSupport.value ||
        showAbout.value || showPremium.value || showScanQr.value || composeOpen.value ||
        openedLink.value != null || showStickerCreate.value

    // Each press closes exactly one overlay, the one the pane shows, so repeated presses step back
    // down to the tab. Closing the sticker editor also clears its from-chat mark.
    BackHandler(enabled = hasOverlay) {
        when {
            showStickerCreate.value -> {
                showStickerCreate.value = false
                stickerCreateFromChat.value = false
            }
            openedLink.value != null -> openedLink.value = null
            composeOpen.value -> composeOpen.value = false
            showSupport.value -> showSupport.value = false
            showAbout.value -> showAbout.value = false
            showPremium.value -> showPremium.value = false
            showScanQr.value -> showScanQr.value = false
            showNotificationSettings.value -> showNotificationSettings.value = false
            showMyChannels.value -> showMyChannels.value = false
            showGiftInfo.value -> showGiftInfo.value = false
            showMyStickers.value -> showMyStickers.value = false
            showMyGroups.value -> showMyGroups.value = false
            showTwintyAppSetup.value -> showTwintyAppSetup.value = false
            showAppearance.value -> showAppearance.value = false
            showProfileEdit.value -> showProfileEdit.value = false
        }
    }

    // Children stack in order: the pane content, then the bottom bar aligned over its bottom edge,
    // then the add-phone and QR sheets.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TgBg),
    ) {
        // Cross-fades whenever the pane changes: 200ms fade-in over 160ms fade-out. The content
        // lambda renders target rather than pane, so the outgoing screen keeps drawing its own
        // pane while it fades.
        AnimatedContent(
            targetState = pane,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = { fadeIn(tween(200)) togetherWith fadeOut(tween(160)) },
            label = "mainPane",
        ) { target ->
            MainShellPaneContent(
                pane = target,
                conversations = conversations,
                twintyApi = twintyApi,
                pinnedChatIds = pinnedChatIds,
                contactAliases = contactAliases,
                savedContacts = savedContacts,
                userName = userName,
                username = username,
                avatarUrl = avatarUrl,
                userId = userId,
                onCallUser = onCallUser,
                showStickerCreate = showStickerCreate,
                stickerCreateFromChat = stickerCreateFromChat,
                onOpenChat = onOpenChat,
                onForwardMessage = onForwardMessage,
                onRefreshConversations = onRefreshConversations,
                appearancePrefs = appearancePrefs,
                showSupport = showSupport,
                onAppearanceChange = onAppearanceChange,
                onLanguageChange = onLanguageChange,
                onThemeChange = onThemeChange,
                showAbout = showAbout,
                showProfileEdit = showProfileEdit,
                showAppearance = showAppearance,
                showMyStickers = showMyStickers,
                showGiftInfo = showGiftInfo,
                showMyChannels = showMyChannels,
                showMyGroups = showMyGroups,
                showNotificationSettings = showNotificationSettings,
                showTwintyAppSetup = showTwintyAppSetup,
                showPremium = showPremium,
                showScanQr = showScanQr,
                composeOpen = composeOpen,
                openedLink = openedLink,
                onMuteChat = onMuteChat,
                contactsFilterIndex = contactsFilterIndex,
                onOpenRequests = onOpenRequests,
                onCheckUpdates = onCheckUpdates,
                onUpdateProfile = onUpdateProfile,
                chatAction = chatAction,
                onNewChat = onNewChat,
                language = language,
                onNotificationsToggle = onNotificationsToggle,
                chatsFilterIndex = chatsFilterIndex,
                userEmail = userEmail,
                onSendGift = onSendGift,
                showProfileQrSheet = showProfileQrSheet,
                onLogout = onLogout,
                onDeleteAccount = onDeleteAccount,
                selectedTab = selectedTab,
                isRefreshing = isRefreshing,
                notificationsEnabled = notificationsEnabled,
                conversationsError = conversationsError,
                aliases = aliases,
                typingPeers = typingPeers,
                onPinChat = onPinChat,
                onVideoCallUser = onVideoCallUser,
                onOpenContact = onOpenContact,
                onDeleteContact = onDeleteContact,
                onBlockContact = onBlockContact,
                onRenameContact = onRenameContact,
                onShareContact = onShareContact,
                coroutineScope = scope,
                context = context,
                onDeleteChat = onDeleteChat,
                onDeepLinkConsumed = onDeepLinkConsumed,
                archivedCount = archivedCount,
                onOpenArchive = onOpenArchive,
                onMarkRead = onMarkRead,
                requestsCount = requestsCount,
                onJoinChannel = onJoinChannel,
                themeLabel = themeLabel,
                languageLabel = languageLabel,
                onOpenSavedMessages = onOpenSavedMessages,
                missedCallsCount = missedCallsCount,
                storyPicking = storyPicking,
                composeMode = composeMode,
            )
        }
        // The bar slides in from its own height below the edge while fading in. The exit is
        // shorter, 160ms fade with a 220ms slide.
        AnimatedVisibility(
            visible = showBottomBar,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(start = 20.dp, end = 20.dp, bottom = 10.dp),
            enter = fadeIn(tween(200, easing = FastOutSlowInEasing)) +
                slideInVertically(tween(260, easing = FastOutSlowInEasing)) { it },
            exit = fadeOut(tween(160, easing = FastOutSlowInEasing)) +
                slideOutVertically(tween(220, easing = FastOutSlowInEasing)) { it },
        ) {
            // chatsIndex 2 and callsIndex 1 match the railTabs order, so the unread and
            // missed-call badges land on the right tabs.
            FloatingBottomBar(
                items = railTabs,
                selectedIndex = selectedTab.intValue,
                chatsBadge = unreadChats,
                callsBadge = missedCallsCount.intValue,
                chatsIndex = 2,
                callsIndex = 1,
                avatarUrl = avatarUrl,
                userName = userName,
                onItemClick = { index ->
                    closeAllShellExtras()
                    showStickerCreate.value = false
                    stickerCreateFromChat.value = false
                    showProfileQrSheet.value = false
                    if (index == 1) missedCallsCount.intValue = 0
                    selectedTab.intValue = index
                },
            )
        }
        // The sheet is in composition only while the flag is true. Dismissing it by swipe or
        // outside tap clears addPhonePending, so it does not return.
        if (showAddPhoneSheet.value) {
            ModalBottomSheet(
                onDismissRequest = {
                    addPhonePending.value = false
                    showAddPhoneSheet.value = false
                },
                sheetState = sheetState,
                containerColor = Color(if (themeColors.isDarkSurface()) 0xFF1C1F26 else 0xFFF2F3F5),
                dragHandle = {
                    Box(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .width(36.dp)
                            .height(4.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(TgDivider),
                    )
                },
            ) {
                // Both actions animate the sheet closed first and change the flags only in
                // invokeOnCompletion, which runs whether the hide finishes or is cancelled. This
                // keeps the sheet in composition during its exit animation. Add number then opens
                // profile editing, and closing that editing reruns refreshPhoneState.
                AddPhoneSheetContent(
                    onOpenDialer = {
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            addPhonePending.value = false
                            showAddPhoneSheet.value = false
                            showProfileEdit.value = true
                        }
                    },
                    onCancel = {
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            addPhonePending.value = false
                            showAddPhoneSheet.value = false
                        }
                    },
                )
            }
        }
        // The QR sheet draws over whatever pane is current. Dismissing it only clears its flag,
        // after which the bar can show again.
        if (showProfileQrSheet.value) {
            ProfileQrSheet(
                userName,
                username,
                avatarUrl,
                twintyApi,
                userId,
                onDismiss = { showProfileQrSheet.value = false },
            )
        }
    }
}

/**
 * Internal plain setter with the same single write as setFlagTwo, visible only inside this module.
 */
internal fun setFlagFive(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
