/*
 * Builds the new-conversation screen and its helpers. StartCommunicationScreen keeps the current
 * pane in a mode state and draws the pane that matches it. The main list, the member pick, the
 * details form and the two search panes are each composed from that state. Both search panes share
 * searchPane and differ only in the submit function they pass. Each submit refuses to run while
 * its busy flag is set and sets the flag before launching. A pick goes out as "u_<id>", a created
 * chat as the id the create task reports.
 */
package app.ui.chats

import android.content.Context
import android.net.Uri
import android.support.v4.media.session.b_2
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material3.Checkbox
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import app.ui.theme.TgElevated
import coil.compose.AsyncImage
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.UserHit
import app.chat.ChatPreview
import app.chat.ContactAlias
import app.chat.SavedMessengerContact
import app.chat.MessengerContact
import app.ui.theme.Brand
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Avatar palette of this screen (the contacts screen's colours). */
@JvmField
val AvatarColors: List<Color> = listOf(
    Color(0xFFE05A8C), Color(0xFFFF6B8A), Color(0xFF5B8DEF),
    Color(0xFF2BB673), Color(0xFFF08A3C), Color(0xFF8B6CF6),
    Color(0xFF34B6F0), Color(0xFFE14B6B),
)

/** The panes of the start-communication screen, in ChatTab order. */
@JvmField
val items: List<ChatTab> = ChatTab.entries.toList()

/** Copies the picked image into cacheDir/[name] (replacing it) and returns the file, or null. */
fun copyUriToCache(context: Context, uri: Uri, name: String): File? = runCatching {
    // The name is fixed by the caller, so a second copy under the same name overwrites the first.
    val file = File(context.cacheDir, name)
    // If the resolver gives no stream, the return leaves copyUriToCache with null. Any exception
    // thrown while copying is turned into null by getOrNull.
    context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
    // Reached only after both streams are closed by use.
    file
}.getOrNull()

/**
 * Finds a user by the username in [queryState] ("@" and spaces dropped). One hit opens that chat
 * through [onPeerPicked]; several fill [results]. Ignored while [busy].
 */
fun submitUsernameSearch(
    context: Context,
    scope: CoroutineScope,
    queryState: MutableState<String>,
    busy: MutableState<Boolean>,
    onPeerPicked: (String) -> Unit,
    api: ApiClient,
    results: MutableState<List<UserHit>>,
) {
    // Trimmed first, then one leading "@" is removed: " @alice " becomes "alice".
    val query = queryState.value.trim().removePrefix("@")
    // An empty query, or a search already running, returns without any request.
    if (query.isEmpty() || busy.value) return
    // Set before launching, so a second tap in the same frame is refused by the check above.
    busy.value = true
    // The busy flag is handed on; clearing it is up to searchUserCoroutine.
    scope.launch { searchUserCoroutine(context, onPeerPicked, api, query, results, busy) }
}

/**
 * Finds a user by the phone number in [queryState] (digits and "+", at least 7). A match opens the
 * chat with that user; no match shows a toast.
 */
fun submitPhoneSearch(
    context: Context,
    scope: CoroutineScope,
    queryState: MutableState<String>,
    busy: MutableState<Boolean>,
    onPeerPicked: (String) -> Unit,
    api: ApiClient,
    results: MutableState<List<UserHit>>,
) {
    // Digits and "+", as the server indexes phones (and the contacts tab sends them).
    val phone = app.io.CloseableUtils.normalizePhone(queryState.value)
    // A number normalizePhone rejects comes back as null, and nothing is sent.
    if (phone == null || busy.value) return
    busy.value = true
    scope.launch {
        try {
            // Only this one number is sent; the first value of the returned map is the match, and
            // an empty map gives null.
            val hit = withContext(Dispatchers.IO) { api.matchContacts(listOf(phone)) }.values.firstOrNull()
            // The results become empty or hold exactly the one match.
            results.value = listOfNotNull(hit)
            if (hit == null) Toast.makeText(context, "Пользователь не найден", Toast.LENGTH_SHORT).show()
            else onPeerPicked("u_${hit.id}")
        } catch (e: Exception) {
            // On any failure the results keep their previous value, since the assignment above is
            // never reached.
            Toast.makeText(context, "Ошибка поиска", Toast.LENGTH_SHORT).show()
        } finally {
            // Cleared after success, failure and cancellation, so the button comes back in every
            // case.
            busy.value = false
        }
    }
}

/**
 * Brand-coloured row with an icon and a label. The click's return value is ignored, so onClick may
 * return anything.
 */
@Composable
fun actionRow(icon: ImageVector, label: String, onClick: () -> Any?) {
    // Clickable comes before padding, so the padded area also takes taps.
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = Brand, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(18.dp))
        Text(label, color = Brand, fontSize = 16.sp)
    }
}

/** A contact line: avatar initial, name and subtitle. */
@Composable
internal fun contactPickRow(contact: MessengerContact, enabled: Boolean, onClick: () -> Unit = {}) {
    // With enabled false the row is still drawn but ignores taps.
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted spacers above and below centre the initial vertically in the circle.
        Column(Modifier.size(44.dp).clip(CircleShape).background(contact.avatarColor), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.weight(1f))
            // An empty name gives an empty initial rather than an error.
            Text(contact.name.take(1).uppercase(), color = Color.White, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.weight(1f))
        }
        Spacer(Modifier.width(12.dp))
        // The weight gives the name and subtitle all the width left after the avatar.
        Column(Modifier.weight(1f)) {
            Text(contact.name, color = TgText, fontSize = 16.sp)
            Text(contact.subtitle, color = TgSecondary, fontSize = 13.sp)
        }
    }
}

/** One search pane: a field, a button running [submit], and the users found. */
@Composable
private fun searchPane(
    api: ApiClient,
    onPeerPicked: (String) -> Unit,
    hint: String,
    submit: (Context, CoroutineScope, MutableState<String>, MutableState<Boolean>, (String) -> Unit, ApiClient, MutableState<List<UserHit>>) -> Unit,
) {
    // All state is remembered per pane, so leaving the pane drops the query and the results.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val results = remember { mutableStateOf<List<UserHit>>(emptyList()) }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        OutlinedTextField(query.value, { query.value = it }, placeholder = { Text(hint, color = TgSecondary) }, singleLine = true, modifier = Modifier.fillMaxWidth())
        // Also disabled while busy, in line with the submit functions' own guard.
        TextButton(onClick = { submit(context, scope, query, busy, onPeerPicked, api, results) }, enabled = !busy.value) {
            Text(if (busy.value) "Ищем…" else "Найти", color = Brand)
        }
        // A hit with fullName "" and username "bob" reads "bob  @bob"; one with no username shows
        // the name alone. A tap opens "u_<id>".
        results.value.forEach { hit ->
            Text(
                hit.fullName.ifBlank { hit.username } + if (hit.username.isNotBlank()) "  @${hit.username}" else "",
                color = TgText, fontSize = 16.sp,
                modifier = Modifier.fillMaxWidth().clickable { onPeerPicked("u_${hit.id}") }.padding(vertical = 10.dp),
            )
        }
    }
}

@Composable
fun findByUsernamePane(api: ApiClient, onBack: () -> Unit, onPeerPicked: (String) -> Unit) {
    // Back here only returns to Main, because the caller passes toMain as onBack.
    BackHandler(onBack = onBack)
    // The function reference matches searchPane's submit parameter exactly.
    searchPane(api, onPeerPicked, "username", ::submitUsernameSearch)
}

@Composable
fun findByPhonePane(api: ApiClient, onBack: () -> Unit, onPeerPicked: (String) -> Unit) {
    BackHandler(onBack = onBack)
    searchPane(api, onPeerPicked, "+7 900 000-00-00", ::submitPhoneSearch)
}

/** Direct chats of the list as contacts to write to; a click opens the chat, then [onDone]. */
@Composable
fun contactList(chats: List<ChatPreview>, onBack: () -> Unit, onOpenChat: (String) -> Unit, onDone: () -> Unit) {
    // Registers its own back handler, so system back runs onBack while this list is shown.
    BackHandler(onBack = onBack)
    LazyColumn(Modifier.fillMaxSize()) {
        // Keeps direct chats only; a b_2.w value that is null counts as 0 and is dropped. A tap
        // opens the chat and then calls onDone.
        items(chats.filter { !it.isGroup && !it.isChannel && !it.isFavorites && !it.isService && (b_2.w(it.id) ?: 0) > 0 }, key = { it.id }) { chat ->
            chatRow(chat, chat.title, emptyList(), { onOpenChat(chat.id); onDone() }, {}, {})
        }
    }
}

/**
 * The new-conversation pane (MainPane.Compose): the actions of StartCommunicationItem, then the
 * people to write to (direct chats, pinned first, then saved contacts without a chat; contact
 * aliases as names). A tap opens the chat, a long press the profile. Find-by-username and
 * find-by-phone open their own panes; back goes from a pane to Main, and from Main to [onClose].
 * "Создать группу" picks the members, then the group's photo, name and description; "Создать канал"
 * asks for the channel's photo, name, description and @link. The created chat goes to
 * [onGroupCreated] / [onChannelCreated] as "g_<id>".
 */
@Composable
fun StartCommunicationScreen(
    conversations: List<ChatPreview>,
    twintyApi: ApiClient,
    pinnedChatIds: Set<Int>,
    contactAliases: Map<Int, ContactAlias>,
    savedContacts: Map<Int, SavedMessengerContact>,
    initialMode: ChatTab = ChatTab.Main,
    displayName: String,
    username: String,
    avatarUrl: String?,
    userId: Int,
    onOpenChat: (String) -> Unit,
    onGroupCreated: (String) -> Unit,
    onChannelCreated: (String) -> Unit,
    onOpenProfile: (String) -> Unit,
    onClose: () -> Unit,
) {
    // The context and scope are handed to StartCommunicationItem and last for as long as the
    // screen does.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds a ChatTab; the when blocks below choose the pane from it.
    val mode = remember { mutableStateOf<Any?>(initialMode) }
    // Passed to StartCommunicationItem, so the invite action there can block repeated taps.
    val inviteBusy = remember { mutableStateOf(false) }
    val searchOpen = remember { mutableStateOf(false) }
    // The search query and both result lists are only emptied here, by onBack, when an open search
    // is closed.
    val query = remember { mutableStateOf("") }
    val found = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val foundChannels = remember { mutableStateOf<List<Any?>>(emptyList()) }
    // Back: a create/find pane goes to Main (group details to the member pick); on Main an open
    // search is closed and emptied first, else the screen closes.
    val onBack: () -> Unit = {
        when (mode.value) {
            // Group details go back to the member pick; the picked members survive, as their state
            // lives in this function.
            ChatTab.CreateGroupDetails -> mode.value = ChatTab.CreateGroupPick
            ChatTab.Main -> if (searchOpen.value) {
                searchOpen.value = false; query.value = ""; found.value = emptyList(); foundChannels.value = emptyList()
            } else onClose()
            else -> mode.value = ChatTab.Main
        }
    }
    // Used by the find panes, so back from them skips the search reset and goes straight to Main.
    val toMain = { mode.value = ChatTab.Main }
    // Kept here, above the panes, so the picks survive the switch from the member pick to the
    // details form.
    val members = remember { mutableStateOf<List<Int>>(emptyList()) }
    // The sort key is a Boolean and true sorts first. The sort is stable, so with pinned {5} and
    // chats valued 3, 5, 7 the order becomes 5, 3, 7.
    val direct = conversations.filter { !it.isGroup && !it.isChannel && !it.isFavorites && !it.isService }
        .sortedByDescending { (b_2.w(it.id) ?: 0) in pinnedChatIds }
    // Chats with a null b_2.w value add nothing to this set.
    val withChat = direct.mapNotNullTo(HashSet()) { b_2.w(it.id) }
    // Saved contacts already reachable through a direct chat are left out, so nobody is listed
    // twice. These lists are rebuilt on every recomposition.
    val saved = savedContacts.values.filter { it.userId !in withChat }
    Column(Modifier.fillMaxSize().background(TgBg).statusBarsPadding()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The top arrow uses the same onBack as the system back button.
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null, tint = TgText) }
            Text("Новое сообщение", color = TgText, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        }
        when (mode.value) {
            ChatTab.FindByUsername -> findByUsernamePane(twintyApi, toMain, onOpenChat)
            ChatTab.FindByPhone -> findByPhonePane(twintyApi, toMain, onOpenChat)
            ChatTab.Main -> {
                // Each pane registers its own back handler, and only the pane being shown is
                // composed.
                BackHandler(onBack = onBack)
                // Rebuilt on each recomposition. It gets mode so its actions can switch panes and
                // inviteBusy for the invite action.
                val row = StartCommunicationItem(context, displayName, scope, username, avatarUrl.orEmpty(), twintyApi, userId, mode, inviteBusy)
                LazyColumn(Modifier.fillMaxSize()) {
                    // The actions row is one list item, invoked with that item's scope.
                    item(key = "actions") { row(this) }
                    items(direct, key = { it.id }) { chat ->
                        val name = b_2.w(chat.id)?.let { contactAliases[it]?.displayName }?.takeIf { it.isNotBlank() } ?: chat.title
                        chatRow(chat, name, emptyList(), { onOpenChat(chat.id) }, { onOpenProfile(chat.id) }, {})
                    }
                    // Saved contacts have no long press; a tap opens "u_<userId>". The "saved-"
                    // key prefix keeps them apart from the chat keys.
                    items(saved, key = { "saved-${it.userId}" }) { c ->
                        Text(
                            contactAliases[c.userId]?.displayName?.takeIf { it.isNotBlank() } ?: c.name.ifBlank { c.username },
                            color = TgText, fontSize = 16.sp,
                            modifier = Modifier.fillMaxWidth().clickable { onOpenChat("u_${c.userId}") }.padding(horizontal = 16.dp, vertical = 14.dp),
                        )
                    }
                }
            }
            // Candidates are the direct chats with a non-null b_2.w value, then the saved
            // contacts. Each name is a non-blank alias, otherwise the title, name or username.
            ChatTab.CreateGroupPick -> createGroupPickPane(
                direct.mapNotNull { c -> b_2.w(c.id)?.let { it to (contactAliases[it]?.displayName?.takeIf { n -> n.isNotBlank() } ?: c.title) } } +
                    saved.map { it.userId to (contactAliases[it.userId]?.displayName?.takeIf { n -> n.isNotBlank() } ?: it.name.ifBlank { it.username }) },
                members, onBack,
            ) { mode.value = ChatTab.CreateGroupDetails }
            // The group gets the picked members; the channel below gets none and sets isChannel.
            ChatTab.CreateGroupDetails -> createDetailsPane(twintyApi, members.value, false, onBack, onGroupCreated)
            ChatTab.CreateChannelDetails -> createDetailsPane(twintyApi, emptyList(), true, onBack, onChannelCreated)
            else -> BackHandler(onBack = onBack)
        }
    }
}

/** Group step one: the people to add, ticked by a tap; "Далее" goes to the group's details. */
@Composable
private fun createGroupPickPane(people: List<Pair<Int, String>>, members: MutableState<List<Int>>, onBack: () -> Unit, onNext: () -> Unit) {
    // Back from the member pick goes to Main, through onBack's else branch.
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Участники: ${members.value.size}", color = TgSecondary, fontSize = 14.sp, modifier = Modifier.weight(1f))
            // The next step is open even with no member picked.
            TextButton(onClick = onNext) { Text("Далее", color = Brand) }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // distinctBy keeps the first entry for each id, so a repeated user shows once, under
            // the first name found.
            items(people.distinctBy { it.first }, key = { "pick-${it.first}" }) { (id, name) ->
                val picked = id in members.value
                // Each tap replaces the list with a new one, so the state sees a change. Minus
                // removes the id from the list.
                Row(
                    Modifier.fillMaxWidth().clickable { members.value = if (picked) members.value - id else members.value + id }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null callback makes the checkbox display-only; the row takes the taps.
                    Checkbox(picked, onCheckedChange = null)
                    Spacer(Modifier.width(12.dp))
                    Text(name, color = TgText, fontSize = 16.sp)
                }
            }
        }
    }
}

/**
 * The details of the new group ([members] picked before) or channel: photo, name, description and,
 * for a channel, its @link; "Создать" runs createGroupTask / createChannelTask.
 */
@Composable
private fun createDetailsPane(api: ApiClient, members: List<Int>, isChannel: Boolean, onBack: () -> Unit, onCreated: (String) -> Unit) {
    BackHandler(onBack = onBack)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val link = remember { mutableStateOf("") }
    // Starts at ChatEmptyIntroUpdater.Invite and is passed only to createGroupTask.
    val kind = remember { mutableStateOf<Any?>(ChatEmptyIntroUpdater.Invite) }
    val avatar = remember { mutableStateOf<Uri?>(null) }
    val creating = remember { mutableStateOf(false) }
    // A cancelled pick gives null and keeps the photo already chosen.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { if (it != null) avatar.value = it }
    // Keyed on the remembered state objects, which stay the same, so these labels are built once
    // per pane.
    val nameLabel = remember(name) { GroupNameLabel(name) }
    val descriptionLabel = remember(description) { DescriptionLabel(description) }
    val linkHint = remember(link) { ChannelLinkHintSlot(link) }
    // The @link is checked as it is typed (checkUsername); only a free one lets a channel be created.
    val linkFree = remember { mutableStateOf(false) }
    val linkMessage = remember { mutableStateOf("") }
    val linkChecking = remember { mutableStateOf(false) }
    // Only channels run the check. Each edit of the link cancels the running check and starts a
    // new one.
    if (isChannel) LaunchedEffect(link.value) { checkUsername(this, link, linkFree, linkMessage, linkChecking, api) }
    val text = TextStyle(color = TgText, fontSize = 17.sp)
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(72.dp).clip(CircleShape).background(TgElevated)
                    .clickable { pick.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                contentAlignment = Alignment.Center,
            ) {
                // Shows the picked photo cropped to the circle, otherwise the camera icon.
                if (avatar.value != null) AsyncImage(avatar.value, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                else Icon(Icons.Outlined.CameraAlt, contentDescription = "Аватар", tint = Brand)
            }
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                if (isChannel) {
                    // An edit that would go past 120 characters is dropped whole, so the old text
                    // stays.
                    BasicTextField(name.value, { if (it.length <= 120) name.value = it }, Modifier.fillMaxWidth(), textStyle = text, singleLine = true,
                        cursorBrush = SolidColor(Brand), decorationBox = { inner -> if (name.value.isEmpty()) Text("Название канала", color = TgSecondary, fontSize = 17.sp); inner() })
                } else {
                    // Group names use nameLabel as their decoration instead of the fixed channel
                    // placeholder.
                    BasicTextField(name.value, { if (it.length <= 120) name.value = it }, Modifier.fillMaxWidth(), textStyle = text, singleLine = true,
                        cursorBrush = SolidColor(Brand), decorationBox = { inner -> nameLabel(inner) })
                }
                Spacer(Modifier.height(8.dp))
                // Same rule at 500 characters: an edit over the limit leaves the text unchanged.
                BasicTextField(description.value, { if (it.length <= 500) description.value = it }, Modifier.fillMaxWidth(),
                    textStyle = text.copy(fontSize = 14.sp), cursorBrush = SolidColor(Brand), decorationBox = { inner -> descriptionLabel(inner) })
            }
        }
        if (isChannel) {
            Spacer(Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("@", color = TgSecondary, fontSize = 15.sp)
                // The link takes lowercase letters, digits and "_", up to 30.
                BasicTextField(link.value, { v -> link.value = v.lowercase().filter { it.isLetterOrDigit() || it == '_' }.take(30) }, Modifier.fillMaxWidth(),
                    textStyle = text.copy(fontSize = 15.sp), singleLine = true, cursorBrush = SolidColor(Brand), decorationBox = { inner -> linkHint(inner) })
            }
            // Shows whatever checkUsername last wrote; empty until a check has run.
            Text(linkMessage.value, color = TgSecondary, fontSize = 13.sp)
        }
        // Enabled only when nothing is being created and the name is not blank; a channel also
        // needs its link reported free.
        TextButton(
            onClick = {
                creating.value = true
                scope.launch {
                    // creating is set before launch, which disables the button, and both tasks
                    // receive it to reset it.
                    if (isChannel) createChannelTask(onCreated, context, avatar, api, name, description, link, creating)
                    else createGroupTask(onCreated, context, avatar, api, members, name, description, kind, creating)
                }
            },
            enabled = !creating.value && name.value.isNotBlank() && (!isChannel || linkFree.value),
        ) { Text(if (creating.value) "Создаём…" else "Создать", color = Brand) }
    }
}
