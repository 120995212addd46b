package app.ui.profile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.api.ApiClient
import app.api.CallPeer
import app.ui.calls.PermissionRequester
import app.chat.ChatPreview
import app.chat.ContactAlias
import app.chat.ProfileCache2
import app.ui.theme.Brand
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Another user's profile over the main shell (the navigation graph's profile/{userId} route is not
 * in the build): opened by id or chat id "u_<id>" (a contact row, a private chat's header) or by
 * username (chatapp://u/<username>). Its "Изменить контакт" opens the contact editor, "Подарок" the gift
 * shop and "Premium" the Premium screen, for a gift to this user.
 */
@Composable
fun UserProfilePane(
    user: String,
    twintyApi: ApiClient,
    conversations: List<ChatPreview>,
    onOpenChat: (String) -> Unit,
    onBack: () -> Unit,
    onChatDeleted: (String) -> Unit = {},
) {
    val appModel = appModelOf(LocalContext.current)
    val knownId = user.removePrefix("u_").toIntOrNull() ?: 0
    var userId by remember(user) { mutableIntStateOf(knownId) }
    var error by remember(user) { mutableStateOf<String?>(null) }
    // A username is looked up once; the found profile goes to the cache the screen shows first.
    LaunchedEffect(user) {
        if (knownId > 0) return@LaunchedEffect
        runCatching { withContext(Dispatchers.IO) { twintyApi.loadProfile("username=" + user.removePrefix("@")) } }
            .onSuccess { ProfileCache2.saveProfile(it); userId = it.id }
            .onFailure { error = it.message ?: "Пользователь не найден" }
    }
    BackHandler(onBack = onBack)
    if (userId <= 0) {
        Box(Modifier.fillMaxSize().background(TgBg), contentAlignment = Alignment.Center) {
            error?.let { Text(it, color = TgSecondary) } ?: CircularProgressIndicator(color = Brand)
        }
        return
    }
    val state = appModel?.uiState?.collectAsState()?.value
    // A deleted contact is no contact any more, whatever its chat.
    val deleted = userId in state?.deletedContactIds.orEmpty()
    val alias = state?.contactAliases?.get(userId)?.takeUnless { deleted }
    // A chat partner counts as a contact, as on the contacts tab; a saved alias names it.
    val isContact = !deleted && (alias != null || userId in state?.savedContacts.orEmpty() || conversations.any { it.id == "u_$userId" })
    var editContact by remember(userId) { mutableStateOf(false) }
    var premiumGift by remember(userId) { mutableStateOf(false) }
    var giftShop by remember(userId) { mutableStateOf(false) }
    if (editContact) {
        BackHandler { editContact = false }
        ContactSettingsScreen(userId, twintyApi, alias, onSaveAlias = { appModel?.setContactAlias(it) },
            onDeleteContact = { appModel?.deleteContact(userId); editContact = false }, onBack = { editContact = false })
        return
    }
    if (premiumGift) {
        val cached = ProfileCache2.loadProfile(userId)
        BackHandler { premiumGift = false }
        app.ui.premium.PremiumComposables.PremiumScreen(twintyApi, userId, cached?.username.orEmpty(), alias?.displayName ?: cached?.fullName,
            cached?.avatar, 0, onBack = { premiumGift = false })
        return
    }
    val cached = ProfileCache2.loadProfile(userId)
    val session = state?.session
    // "Звонок" calls the user as the calls tab does, once the microphone is allowed.
    val callPeer = remember(userId) { mutableStateOf<CallPeer?>(null) }
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) callPeer.value?.let { appModel?.startVoiceCall(it) }
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val clearing = remember(userId) { mutableStateOf(false) }
    if (giftShop && session != null) {
        BackHandler { giftShop = false }
        app.ui.gifts.GiftShopPane(twintyApi, userId, alias?.displayName?.takeIf { it.isNotBlank() } ?: cached?.fullName.orEmpty(), cached?.username.orEmpty(),
            session.userId, session.name, session.username, session.avatarUrl, onClose = { giftShop = false })
        return
    }
    UserProfileScreen(
        userId = userId,
        apiClient = twintyApi,
        userAliasName = alias?.displayName?.takeIf { it.isNotBlank() },
        displayName = cached?.fullName.orEmpty(),
        displayHandle = cached?.username.orEmpty(),
        displayAvatarUrl = cached?.avatar,
        displayAvatarFrameId = cached?.avatarFrameId ?: 0,
        displaySubtitle = cached?.presenceText.orEmpty(),
        displayIsOnline = cached?.isOnline == true,
        displayIsMuted = conversations.any { it.id == "u_$userId" && it.isMuted },
        contactAlias = alias ?: if (isContact) ContactAlias(userId, "", "") else null,
        isPremium = cached?.isPremium == true,
        isBlocked = cached?.isBlockedByViewer == true,
        onNavigate = onBack,
        onSend = { onOpenChat(it.toString()) },
        // A contact's editor opens; a stranger is added as the contacts' add does (AppViewModel.addMessengerContact).
        onContact = {
            if (isContact) editContact = true
            else appModel?.addMessengerContact(userId, cached?.fullName.orEmpty(), cached?.username.orEmpty(), cached?.avatar, cached?.avatarFrameId ?: 0)
        },
        onOpen = {},
        // "Очистить историю" clears the private chat's history (ClearHistoryLambda), and the list and the open chat show it.
        onReport = { clearing.value = true; scope.launch { ClearHistoryLambda({ appModel?.refreshConversations(); appModel?._chatEvents?.tryEmit(app.ui.chat.HistoryCleared("u_$userId")) },
            context, twintyApi, "u_$userId", clearing, clearing).clear() } },
        onButton = {},
        // A blocked user's chat leaves the list, as after a block from it.
        onAction = { appModel?.deleteGroup("u_$userId") },
        onUsers = { _, _, _, _ -> giftShop = true },
        onBranch = { _, _, _ -> premiumGift = true },
        onCallbacks = {},
        allUsers = conversations,
        onChatDeleted = onChatDeleted,
        onCall = {
            val peer = CallPeer(userId, cached?.username.orEmpty(), alias?.displayName?.takeIf { it.isNotBlank() } ?: cached?.fullName.orEmpty(), cached?.avatar)
            PermissionRequester(context, { appModel?.startVoiceCall(it) }, micPermission, callPeer)(peer)
        },
    )
}
