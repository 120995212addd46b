/*
 * Builds the contacts screen. It asks for phone-book access, reads device contacts off the main
 * thread, and sends them to twintyApi.matchPhoneContacts. The matches are merged with one-to-one
 * chats and saved fallback contacts into one list of users already on the messenger. Device
 * contacts that neither matched by id nor share a normalized name with that list become invite
 * rows, and a query of two or more characters also runs a server user search. Data flows one way:
 * permission, then contacts, then phoneMatches, then the remembered onTwinty and inviteCandidates
 * lists, then the filtered lists the LazyColumn draws. Because each step is keyed by
 * LaunchedEffect or remember keys, a change upstream recomputes everything below it.
 */
package app.ui.contacts

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.AccountBox
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Create
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Send
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.UserHit
import app.chat.ChatPreview
import app.chat.ChatStateHolder
import app.chat.ContactAlias
import app.chat.ContactsReader
import app.chat.DeviceContact
import app.chat.MessengerContact
import app.chat.SavedMessengerContact
import app.chat.directPeerId
import app.ui.components.VerificationBotAvatar
import app.ui.components.isBuiltInBot
import app.ui.main.bottomBarHeight as BottomBarHeight
import app.ui.profile.QrCodeGenerator
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Palette for letter avatars that have no stored colour. avatarColorForName indexes into it, so
 * its size sets the modulo range.
 */
val AvatarColors = listOf(
    Color(0xFFE05A8C), Color(0xFFFF6B8A), Color(0xFF5B8DEF),
    Color(0xFF2BB673), Color(0xFFF08A3C), Color(0xFF8B6CF6),
    Color(0xFF34B6F0), Color(0xFFE14B6B)
)

/**
 * ushr 1 clears the sign bit, so a negative hashCode still gives an index from 0 to size-1. For
 * example, a hash of 10 gives 5, and 5 % 8 = 5; a negative hash becomes a large positive number
 * before the modulo. The same name always maps to the same colour.
 */
private fun avatarColorForName(name: String): Color = AvatarColors[(name.hashCode() ushr 1) % AvatarColors.size]

/**
 * Filter used for both local sections. It matches the name, the phone or the handle, ignoring
 * case. An empty query, or one that is only "@" plus spaces, matches everything.
 */
private fun matchesQuery(item: MessengerContact, query: String): Boolean {
    if (query.isEmpty()) return true
    // The "@" is stripped from the query and also from the subtitle, so "@ann" and "ann" both
    // match a subtitle "@anna".
    val q = query.removePrefix("@").trim()
    if (q.isEmpty()) return true
    return item.name.contains(q, ignoreCase = true) ||
        (item.phone ?: "").contains(q, ignoreCase = true) ||
        item.subtitle.removePrefix("@").contains(q, ignoreCase = true)
}

/** Имя контакта без регистра, лишних и повторяющихся пробелов — для сравнения. */
private fun normalizeName(name: String): String =
    name.trim().lowercase().replace(Regex("\\s+"), " ")

/**
 * Owns all of the screen's state and side effects. Child composables receive only values and
 * callbacks. Effects run in dependency order: the permission request, then the contact read keyed
 * on hasPermission, then server matching keyed on contacts, then remote search keyed on the query.
 */
@Composable
fun ContactsScreen(
    conversations: List<ChatPreview>,
    twintyApi: ApiClient,
    existingDirectUserIds: Set<Int> = emptySet(),
    contactAliases: Map<Int, ContactAlias> = emptyMap(),
    phoneCheckFallback: Map<Int, SavedMessengerContact> = emptyMap(),
    selectedServerUrl: String = "",
    connectionState: String = "",
    connectionError: String? = null,
    storageOkCount: Int = 0,
    onOpenChat: (String) -> Unit,
    onStartChatByHandle: (String) -> Unit = {},
    onPhoneMatchesLoaded: (Map<String, UserHit>) -> Unit = {},
    onCreateGroupChat: () -> Unit = {},
    onJoinGroupLink: () -> Unit = {},
    onOpenPeerSearch: () -> Unit = {},
    onScanPeerQr: () -> Unit = {}
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered with the application context so the reader outlives no particular activity and is
    // created only once per composition.
    val contactsReader = remember { ContactsReader(context.applicationContext) }

    var inviteBusy by remember { mutableStateOf(false) }
    // Checked once when the screen first composes. After that, only the permission launcher's
    // callback updates it.
    var hasPermission by remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
    }
    var loading by remember { mutableStateOf(false) }
    var matchingOnTwinty by remember { mutableStateOf(false) }
    var contacts by remember { mutableStateOf(ChatStateHolder.chatList as List<DeviceContact>) }
    var phoneMatches by remember { mutableStateOf(ChatStateHolder.draftMap as Map<String, UserHit>) }
    var permissionMessage by remember { mutableStateOf<String?>(null) }

    // Setting hasPermission here re-keys the contact-loading effect, so granting access triggers
    // the read without any other call.
    val requestPermission = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        hasPermission = granted
        // The message only shows when no contacts and no messenger users are available (see the
        // when branches below).
        if (!granted) permissionMessage = "Разрешите доступ к контактам в настройках"
    }

    // Keyed on Unit, so it fires once per entry into the screen, not on every recomposition.
    LaunchedEffect(Unit) {
        if (!hasPermission) {
            requestPermission.launch(Manifest.permission.READ_CONTACTS)
        }
    }

    // Re-runs whenever hasPermission flips. When access is missing it clears the message and
    // leaves the existing contacts as they are.
    LaunchedEffect(hasPermission) {
        if (!hasPermission) {
            permissionMessage = null
            return@LaunchedEffect
        }
        loading = true
        permissionMessage = null
        // Back on the main thread after the read (whatever dispatcher effects get), where the screen reads these states.
        val loaded = withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO) { contactsReader.readContacts() as List<DeviceContact> } }
        contacts = loaded
        // The matching effect returns early on an empty list, so stale matches are cleared here
        // instead.
        if (loaded.isEmpty()) phoneMatches = emptyMap()
        permissionMessage = if (loaded.isEmpty()) "Контакты не найдены" else null
        loading = false
    }

    // Keyed on the contacts list, so matching re-runs after each read. Any exception leaves
    // phoneMatches at its previous value, and onPhoneMatchesLoaded is called only after a
    // successful response.
    LaunchedEffect(contacts) {
        if (contacts.isEmpty()) return@LaunchedEffect
        matchingOnTwinty = true
        try {
            val matches = twintyApi.matchPhoneContacts(contacts)
            phoneMatches = matches
            onPhoneMatchesLoaded(matches)
        } catch (_: Exception) {
        } finally {
            // In finally, so the status line leaves its matching state even when the request
            // fails.
            matchingOnTwinty = false
        }
    }

    var searchActive by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }
    var remoteResults by remember { mutableStateOf<List<MessengerContact>>(emptyList()) }
    var remoteSearching by remember { mutableStateOf(false) }

    // Users already having a direct chat (existingDirectUserIds) are removed, as are bots and
    // built-in bots. Entries with no user id pass the id check and are filtered only by the bot
    // checks.
    val onTwinty = remember(contacts, conversations, phoneMatches, existingDirectUserIds, contactAliases, phoneCheckFallback) {
        mergeContacts(contacts, conversations, phoneMatches, phoneCheckFallback, contactAliases)
            .filter {
                val uid = it.twintyUserId
                (uid == null || uid !in existingDirectUserIds) && !it.isBot &&
                    !isBuiltInBot(it.name, username = it.subtitle.removePrefix("@"))
            }
    }

    // Invite rows come from device contacts whose id has no server match. A contact is also
    // dropped if its normalized name equals that of any listed user, for example "  Anna
    // Ivanova" against "anna ivanova". distinctBy keeps the first contact with a given id.
    val inviteCandidates = remember(contacts, onTwinty, phoneMatches) {
        val matchedIds = phoneMatches.keys
        val twintyNames = onTwinty.map { normalizeName(it.name) }.toHashSet()
        contacts
            .filter { it.id !in matchedIds }
            .filter { normalizeName(it.name) !in twintyNames }
            .distinctBy { it.id }
            .map { c ->
                MessengerContact(
                    id = c.id,
                    name = c.name,
                    phone = c.phone,
                    subtitle = c.phone?.takeIf { it.isNotBlank() } ?: "Нет в Twinty",
                    onTwinty = false,
                    avatarColor = avatarColorForName(c.name)
                )
            }
    }

    // Trimmed once, so the local filters, the remote search and the length checks all see the same
    // text.
    val query = searchQuery.trim()
    val filteredOnTwinty = remember(onTwinty, query) {
        if (query.isEmpty()) onTwinty else onTwinty.filter { matchesQuery(it, query) }
    }
    val filteredInvite = remember(inviteCandidates, query) {
        if (query.isEmpty()) inviteCandidates else inviteCandidates.filter { matchesQuery(it, query) }
    }

    // LaunchedEffect cancels the running search when query, existingDirectUserIds or onTwinty
    // change, so only the latest query's results are written. Queries shorter than two characters
    // clear the results instead of searching. "@a" passes the check and searches for "a".
    LaunchedEffect(query, existingDirectUserIds, onTwinty) {
        if (query.length < 2) {
            remoteResults = emptyList()
            remoteSearching = false
            return@LaunchedEffect
        }
        remoteSearching = true
        try {
            // Hits already shown in the local section, or already having a direct chat, are
            // dropped to avoid duplicate rows.
            val known = onTwinty.mapNotNull { it.twintyUserId }.toSet()
            remoteResults = twintyApi.searchUsers(query.removePrefix("@"))
                .filter { it.id !in known && it.id !in existingDirectUserIds }
                .map { hit ->
                    MessengerContact(
                        id = "u_${hit.id}",
                        name = hit.username,
                        phone = null,
                        subtitle = "@${hit.username}",
                        onTwinty = true,
                        twintyUserId = hit.id,
                        chatId = "u_${hit.id}",
                        avatarUrl = hit.avatar,
                        avatarColor = avatarColorForName(hit.username)
                    )
                }
        } catch (_: Exception) {
            remoteResults = emptyList()
        } finally {
            remoteSearching = false
        }
    }

    val inviteLink = remember(connectionState) {
        val handle = connectionState.trim().removePrefix("@")
        if (handle.isBlank()) "" else QrCodeGenerator.buildProfileUrl(handle)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(tgBg),
        horizontalAlignment = Alignment.Start
    ) {
        // Priority order: missing permission, then reading, then matching. Only when all three are
        // done does it show the counts, for example "3 … · 5 …" for three users and five invite
        // candidates.
        val statusLine = when {
            !hasPermission -> "Доступ к телефонной книге"
            loading -> "Загрузка"
            matchingOnTwinty -> "Ищем на Twinty…"
            else -> "${onTwinty.size} в Twinty · ${inviteCandidates.size} пригласить"
        }
        ContactsHeader(
            title = statusLine,
            searchActive = searchActive,
            query = searchQuery,
            onQueryChange = { searchQuery = it },
            onSearchClick = { searchActive = true },
            onSearchClose = {
                searchActive = false
                searchQuery = ""
                remoteResults = emptyList()
            },
            onAddContact = {
                try {
                    // Opens the system editor for a new contact. Failure (for example, no app
                    // handling the intent) is ignored.
                    context.startActivity(Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI))
                } catch (_: Exception) {
                }
            },
            onCreateGroup = onCreateGroupChat,
            onJoinGroupLink = onJoinGroupLink,
            onShareInvite = {
                if (!inviteBusy) {
                    // inviteBusy blocks repeat taps until startActivity has returned or thrown.
                    inviteBusy = true
                    scope.launch {
                        try {
                            val link = "Привет! Давай общаться в Twin — мессенджер:\n$inviteLink"
                            val share = Intent(Intent.ACTION_SEND).apply {
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, link)
                            }
                            context.startActivity(Intent.createChooser(share, null))
                        } catch (_: Exception) {
                        } finally {
                            inviteBusy = false
                        }
                    }
                }
            },
            onOpenPeerSearch = onOpenPeerSearch,
            onScanPeerQr = onScanPeerQr
        )

        // Mirrors the condition that adds the remote section, so the empty-state branches below do
        // not hide a running search.
        val remoteSearchShown = searchActive && query.length >= 2
        // Branches are checked in order and the first match wins. The empty states appear only
        // when no list rows would be drawn at all.
        when {
            // onTwinty can be non-empty without the permission, because it also comes from
            // conversations and phoneCheckFallback. In that case the list is shown instead of the
            // card.
            !hasPermission && !remoteSearchShown && onTwinty.isEmpty() -> {
                PermissionCard {
                    requestPermission.launch(Manifest.permission.READ_CONTACTS)
                }
            }
            loading && contacts.isEmpty() && onTwinty.isEmpty() && !remoteSearchShown -> {
                Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                    Text("Загрузка", color = tgSecondary)
                }
            }
            permissionMessage != null && contacts.isEmpty() && onTwinty.isEmpty() && !remoteSearchShown -> {
                Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                    Text(permissionMessage.orEmpty(), color = tgSecondary, textAlign = TextAlign.Center)
                }
            }
            // Both local lists are empty after filtering. Without permission the card is shown
            // again; otherwise the text depends on whether a query is active.
            filteredOnTwinty.isEmpty() && filteredInvite.isEmpty() && !remoteSearchShown -> {
                if (!hasPermission) {
                    PermissionCard {
                        requestPermission.launch(Manifest.permission.READ_CONTACTS)
                    }
                } else {
                    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                        Text(
                            if (query.isNotEmpty()) "Ничего не найдено" else "Контакты не найдены",
                            color = tgSecondary
                        )
                    }
                }
            }
            else -> {
                // Bottom content padding keeps the last rows above the bottom bar.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = BottomBarHeight)
                ) {
                    if (filteredOnTwinty.isNotEmpty()) {
                        item { SectionHeader("В Twinty") }
                        // Opens the existing chat id when one is known, otherwise the synthetic
                        // "u_<id>" id.
                        items(filteredOnTwinty) { item ->
                            ContactRow(
                                item = item,
                                showSubtitle = true,
                                actionLabel = null,
                                onClick = { onOpenChat(item.chatId ?: item.id) }
                            )
                        }
                    }
                    if (searchActive && query.length >= 2) {
                        item { SectionHeader("Поиск в Twinty") }
                        // While a search runs, only the section header is drawn, so rows from the
                        // previous query never appear under the new one.
                        if (!remoteSearching) {
                            items(remoteResults) { item ->
                                ContactRow(
                                    item = item,
                                    showSubtitle = true,
                                    actionLabel = null,
                                    onClick = { onStartChatByHandle(item.subtitle.removePrefix("@")) }
                                )
                            }
                        }
                    }
                    if (filteredInvite.isNotEmpty()) {
                        item { SectionHeader("Пригласить в Twin") }
                        items(filteredInvite) { item ->
                            ContactRow(
                                item = item,
                                showSubtitle = false,
                                actionLabel = "Пригласить",
                                onClick = { sendInvite(context, item, inviteLink) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Stateless apart from the plus-menu flag and the focus requester. It toggles between a search
 * field and a title row with a search icon and a plus menu, depending on searchActive.
 */
@Composable
private fun ContactsHeader(
    title: String,
    searchActive: Boolean,
    query: String,
    onQueryChange: (String) -> Unit,
    onSearchClick: () -> Unit,
    onSearchClose: () -> Unit,
    onAddContact: () -> Unit,
    onCreateGroup: () -> Unit,
    onJoinGroupLink: () -> Unit = {},
    onShareInvite: () -> Unit,
    onOpenPeerSearch: () -> Unit,
    onScanPeerQr: () -> Unit = {}
) {
    val focusRequester = remember { FocusRequester() }
    var plusMenu by remember { mutableStateOf(false) }
    val dark = flicktyThemeColors.isDark
    // The menu background follows the theme's dark flag, because the menu's tonal elevation is set
    // to zero below.
    val menuBg = if (dark) Color(0xFF2C313C) else Color(0xFFF4F5F7)
    // Runs after the search field has been composed with focusRequester attached. Requesting focus
    // earlier would fail because the requester is not yet bound.
    LaunchedEffect(searchActive) {
        if (searchActive) focusRequester.requestFocus()
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = 16.dp, top = 6.dp, end = 12.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (searchActive) {
            Row(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(tgElevated)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Outlined.Search, contentDescription = null, modifier = Modifier.size(18.dp), tint = tgSecondary)
                Spacer(Modifier.width(8.dp))
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(color = tgText, fontSize = 16.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(brandColor),
                    decorationBox = { innerTextField ->
                        Box {
                            // Placeholder sits in the same Box under the inner field and
                            // disappears as soon as any character is typed.
                            if (query.isEmpty()) {
                                Text("Поиск", color = tgSecondary, fontSize = 16.sp)
                            }
                            innerTextField()
                        }
                    }
                )
                // The clear icon resets only the query; search mode stays open.
                if (query.isNotEmpty()) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = "Очистить",
                        modifier = Modifier
                            .size(18.dp)
                            .clickable { onQueryChange("") },
                        tint = tgSecondary
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            Text(
                text = "Отмена",
                color = brandColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .clickable(onClick = onSearchClose)
                    .padding(horizontal = 4.dp, vertical = 8.dp)
            )
        } else {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "Контакты",
                    color = tgText,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-0.3).sp
                )
                Spacer(Modifier.height(2.dp))
                Text(title, color = tgSecondary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.width(8.dp))
            ContactsHeaderIcon(Icons.Outlined.Search, onSearchClick)
            Spacer(Modifier.width(6.dp))
            // The Box anchors the DropdownMenu to the plus button, and the offset places it 6dp
            // below it.
            Box(contentAlignment = Alignment.TopStart) {
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(brandColor)
                        .clickable { plusMenu = true },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Outlined.Add, contentDescription = "Добавить", modifier = Modifier.size(20.dp), tint = Color.White)
                }
                DropdownMenu(
                    expanded = plusMenu,
                    onDismissRequest = { plusMenu = false },
                    offset = DpOffset(0.dp, 6.dp),
                    shape = RoundedCornerShape(14.dp),
                    containerColor = menuBg,
                    tonalElevation = 0.dp,
                    shadowElevation = 10.dp
                ) {
                    // Each item closes the menu before running its action, so the menu is not left
                    // open behind a new screen or chooser.
                    ContactsPlusMenuItem("Новый контакт", Icons.Outlined.Person) {
                        plusMenu = false
                        onAddContact()
                    }
                    ContactsPlusMenuItem("Создать группу", Icons.Outlined.Create) {
                        plusMenu = false
                        onCreateGroup()
                    }
                    ContactsPlusMenuItem("Вступить по ссылке", Icons.Outlined.Send) {
                        plusMenu = false
                        onJoinGroupLink()
                    }
                    ContactsPlusMenuItem("Пригласить друзей", Icons.Outlined.Share) {
                        plusMenu = false
                        onShareInvite()
                    }
                    ContactsPlusMenuItem("Сканировать QR", Icons.Outlined.AccountBox) {
                        plusMenu = false
                        onScanPeerQr()
                    }
                    ContactsPlusMenuItem("Найти по нику", Icons.Outlined.Search) {
                        plusMenu = false
                        onOpenPeerSearch()
                    }
                }
            }
        }
    }
}

/**
 * Round 34dp tap target around a 22dp icon. It has no content description, so the icon carries no
 * spoken label.
 */
@Composable
private fun ContactsHeaderIcon(
    icon: ImageVector,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(34.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = tgText
        )
    }
}

/**
 * Shared menu row. The 220dp minimum width keeps all items the same width whatever the title
 * length.
 */
@Composable
private fun ContactsPlusMenuItem(
    title: String,
    icon: ImageVector,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        text = {
            Text(
                title,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        },
        onClick = onClick,
        modifier = Modifier.widthIn(min = 220.dp),
        leadingIcon = { Icon(icon, contentDescription = null) },
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
    )
}

/**
 * Keeps only digits and '+'. "+1 (555) 010-0000" becomes "+15550100000" (12 characters) and goes
 * by SMS. "12-34" becomes "1234" (4 characters) and uses the generic share sheet, as does a
 * missing phone.
 */
internal fun sendInvite(context: Context, item: MessengerContact, inviteLink: String) {
    val msg = "Привет! Давай общаться в Twin — мессенджер:\n$inviteLink"
    val normalizedPhone = try {
        item.phone?.let { raw ->
            buildString {
                for (ch in raw) {
                    if (ch.isDigit() || ch == '+') append(ch)
                }
            }
        } ?: ""
    } catch (_: Exception) {
        // Any failure while building the number aborts with the same toast as a failed launch.
        Toast.makeText(context, "Не удалось открыть приглашение", Toast.LENGTH_SHORT).show()
        return
    }
    try {
        // Номера от 7 символов — через SMS, короткие — через системный шаринг.
        if (normalizedPhone.length >= 7) {
            // The smsto: URI carries the recipient, and "sms_body" prefills the message for
            // messaging apps that read that extra.
            val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$normalizedPhone")).apply {
                putExtra("sms_body", msg)
            }
            context.startActivity(Intent.createChooser(smsIntent, "Пригласить ${item.name}"))
            // Each successful launch returns, so the toast below is reached only when
            // startActivity throws.
            return
        }
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, msg)
        }
        context.startActivity(Intent.createChooser(share, "Пригласить ${item.name}"))
        return
    } catch (_: Exception) {
    }
    Toast.makeText(context, "Не удалось открыть приглашение", Toast.LENGTH_SHORT).show()
}

/**
 * Собирает контакты в Twinty по пользователю:
 * 1) контакты телефона, совпавшие по номеру;
 * 2) личные чаты, которых нет среди совпадений;
 * 3) сохранённые контакты, которых нет ни там, ни там.
 */
private fun mergeContacts(
    deviceContacts: List<DeviceContact>,
    conversations: List<ChatPreview>,
    phoneMatches: Map<String, UserHit>,
    phoneFallback: Map<Int, SavedMessengerContact>,
    aliases: Map<Int, ContactAlias>
): List<MessengerContact> {
    // One-to-one chats keyed by the peer user id that directPeerId gives. Chats for which it
    // returns null are dropped, and for a repeated id, toMap keeps the last chat.
    val directChats = conversations
        .filter { !it.isGroup && !it.isChannel && !it.isSavedMessages && !it.isBot }
        .mapNotNull { chat -> directPeerId(chat.id)?.let { it to chat } }
        .toMap()
    // Insertion-ordered map keyed by user id. The later passes skip ids already present, so a
    // device match beats a chat, and a chat beats a saved fallback. Within the first pass, a later
    // device contact with the same user id overwrites an earlier one.
    val map = LinkedHashMap<Int, MessengerContact>()

    for (c in deviceContacts) {
        val hit = phoneMatches[c.id] ?: continue
        val uid = hit.id
        val chat = directChats[uid]
        val backup = phoneFallback[uid]
        // Name fallback order is device name, then saved name, then chat title. resolveDisplayName
        // then lets a non-blank local alias override all of them.
        var preferredName = c.name
        if (preferredName.isBlank()) preferredName = backup?.name ?: ""
        if (preferredName.isBlank()) preferredName = chat?.title ?: ""
        val liveName = resolveDisplayName(uid, preferredName, aliases)
        val chatUsername = chat?.peerUsername ?: ""
        val liveUser = hit.username
        // Used only for the built-in bot check. The live username from the hit wins over the saved
        // one.
        val serverUsername = if (liveUser.isBlank()) backup?.username ?: "" else liveUser
        if (isBuiltInBot(liveName, chatUsername, serverUsername)) continue
        map[uid] = MessengerContact(
            id = "u_$uid",
            name = liveName,
            phone = c.phone,
            subtitle = when {
                chat != null && chat.isOnline -> "в сети"
                liveUser.isNotBlank() -> "@$liveUser"
                !backup?.username.isNullOrBlank() -> "@${backup!!.username}"
                else -> c.phone?.takeIf { it.isNotBlank() } ?: "в Twin"
            },
            onTwinty = true,
            twintyUserId = uid,
            chatId = chat?.id ?: "u_$uid",
            avatarUrl = chat?.avatarUrl ?: hit.avatar ?: backup?.avatarUrl,
            avatarColor = when {
                chat != null -> chat.avatarColor
                // A stored colour of 0 counts as unset and falls back to the name-based palette.
                backup != null -> backup.avatarColorArgb.takeIf { it != 0 }?.let { Color(it) } ?: avatarColorForName(liveName)
                else -> avatarColorForName(liveName)
            },
            isOnline = chat != null && chat.isOnline,
            isBot = false,
            isVerified = chat != null && chat.isVerified
        )
    }

    // Second pass adds direct chats with no phone match. Their phone stays null, and the chat's
    // own colour is used.
    for ((uid, chat) in directChats) {
        if (map.containsKey(uid)) continue
        val backup = phoneFallback[uid]
        var preferredName = chat.title
        if (preferredName.isBlank()) preferredName = backup?.name ?: ""
        val liveName = resolveDisplayName(uid, preferredName, aliases)
        val backupUsername = backup?.username ?: ""
        val peerUsername = chat.peerUsername
        if (isBuiltInBot(liveName, peerUsername, backupUsername)) continue
        map[uid] = MessengerContact(
            id = "u_$uid",
            name = liveName,
            phone = null,
            subtitle = when {
                chat.isOnline -> "в сети"
                // removePrefix guarantees exactly one "@" whether or not peerUsername already has
                // one.
                peerUsername.isNotBlank() -> "@" + peerUsername.removePrefix("@")
                !backup?.username.isNullOrBlank() -> "@${backup!!.username}"
                else -> chat.peerPhone.ifBlank { "в Twin" }
            },
            onTwinty = true,
            twintyUserId = uid,
            chatId = chat.id,
            avatarUrl = chat.avatarUrl ?: backup?.avatarUrl,
            avatarColor = chat.avatarColor,
            isOnline = chat.isOnline,
            isBot = false,
            isVerified = chat.isVerified
        )
    }

    // Third pass adds saved contacts found in neither earlier pass. A blank saved name falls back
    // to the username, and the bot check runs before the placeholder name is applied.
    for ((uid, backup) in phoneFallback) {
        if (map.containsKey(uid)) continue
        val name = resolveDisplayName(uid, backup.name.ifBlank { backup.username }, aliases)
        if (isBuiltInBot(name, "", backup.username)) continue
        map[uid] = MessengerContact(
            id = "u_$uid",
            name = name.ifBlank { "Пользователь" },
            phone = null,
            subtitle = if (backup.username.isNotBlank()) "@${backup.username}" else "в Twin",
            onTwinty = true,
            twintyUserId = uid,
            chatId = "u_$uid",
            avatarUrl = backup.avatarUrl,
            avatarColor = if (backup.avatarColorArgb != 0) Color(backup.avatarColorArgb) else avatarColorForName(name),
            isOnline = false,
            isBot = false,
            isVerified = false
        )
    }
    // Case-insensitive order by display name. The sort is stable, so equal names keep the pass
    // order above.
    return map.values.sortedWith(compareBy { it.name.lowercase() })
}

/** Локальное имя контакта, если оно задано, иначе [fallback]. */
private fun resolveDisplayName(userId: Int, fallback: String, aliases: Map<Int, ContactAlias>): String =
    aliases[userId]?.displayName?.takeIf { !it.isBlank() } ?: fallback

/**
 * Draws the image when a non-blank URL is given, otherwise the first letter or digit on the
 * background colour. The colour stays behind the image while it loads.
 */
@Composable
private fun FastAvatar(name: String, colorArgb: Color, avatarSize: Dp, avatarUrl: String?) {
    // Example: "  #anna" gives "A". A name with no letter or digit gives "?".
    val letter = remember(name) {
        name.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()?.toString() ?: "?"
    }
    val context = LocalContext.current
    // The decode size is at least 48 pixels even on low-density screens, so small avatars are not
    // decoded below that.
    val sizePx = with(LocalDensity.current) { avatarSize.roundToPx() }.coerceAtLeast(48)
    // Rebuilt only when the URL or pixel size changes. Crossfade is off so list scrolling shows
    // images without animation.
    val imageRequest = remember(avatarUrl, sizePx) {
        avatarUrl?.takeIf { it.isNotBlank() }?.let { url ->
            ImageRequest.Builder(context)
                .data(url)
                .size(sizePx)
                .crossfade(false)
                .build()
        }
    }
    Box(
        modifier = Modifier
            .size(avatarSize)
            .clip(CircleShape)
            .background(colorArgb),
        contentAlignment = Alignment.Center
    ) {
        if (imageRequest != null) {
            AsyncImage(
                model = imageRequest,
                contentDescription = name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Text(
                letter,
                color = Color.White,
                fontSize = (avatarSize.value * 0.36f).sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * One list row: avatar, name with an optional check mark, subtitle, and an optional action button.
 * Built-in bots get the bot avatar and the check mark whatever their isVerified value.
 */
@Composable
private fun ContactRow(
    item: MessengerContact,
    showSubtitle: Boolean,
    actionLabel: String?,
    onClick: () -> Unit,
    onAction: (() -> Unit)? = null
) {
    val isVerificationBot = item.isBot ||
        isBuiltInBot(item.name, username = item.subtitle.removePrefix("@"))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isVerificationBot) {
            VerificationBotAvatar(48.dp)
        } else {
            // Rows with showSubtitle false get no URL, so invite rows draw the letter avatar.
            FastAvatar(
                name = item.name,
                colorArgb = item.avatarColor,
                avatarSize = 48.dp,
                avatarUrl = if (showSubtitle) item.avatarUrl else null
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = item.name,
                    color = tgText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                if (isVerificationBot || item.isVerified) {
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        Icons.Filled.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = brandColor
                    )
                }
            }
            Spacer(Modifier.height(2.dp))
            var subtitle = item.subtitle
            // A bot's subtitle is replaced with the bot label unless it already is that label or
            // is an "@handle".
            if (isVerificationBot && !subtitle.equals("бот", ignoreCase = true) && !subtitle.startsWith("@")) {
                subtitle = "бот"
            }
            // Online users show their subtitle in the brand colour. Bots never do.
            val subtitleColor = if (!isVerificationBot && item.onTwinty && item.isOnline) brandColor else tgSecondary
            Text(
                text = subtitle,
                fontSize = 13.sp,
                color = subtitleColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        if (!actionLabel.isNullOrBlank()) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(tgElevated)
                    .clickable { onAction?.invoke() ?: onClick() }
                    .padding(horizontal = 12.dp, vertical = 7.dp)
            ) {
                Text(actionLabel, color = brandColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/**
 * Full-screen prompt. onRequest launches the permission dialog again; on recent Android versions
 * the system may show nothing after repeated denials.
 */
@Composable
private fun PermissionCard(onRequest: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Покажем друзей из Twinty и контакты с телефона. Кого нет — можно пригласить.",
            color = tgSecondary,
            fontSize = 15.sp,
            lineHeight = 21.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(18.dp))
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(brandColor)
                .clickable(onClick = onRequest)
                .padding(horizontal = 22.dp, vertical = 12.dp)
        ) {
            Text("Разрешить доступ", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * Internal rather than private, so other screens in the module can reuse the same heading style.
 */
@Composable
internal fun SectionHeader(label: String) {
    Text(
        text = label,
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 6.dp),
        color = tgSecondary,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold
    )
}

// A flag of the screen (StateResetAction2's ids 24/25, ClickAction) set from Java.
fun setStateValue(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    // Writing to a MutableState schedules recomposition of every composable that reads it.
    state.value = value
}
