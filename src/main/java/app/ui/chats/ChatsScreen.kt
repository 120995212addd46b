/*
 * Builds the chats tab and the pieces it is drawn from. filterChats merges pinned and other chats
 * into one ordered, filtered list, and unreadChatsIn counts from the same rules for the chip
 * badges. ChatsScreen holds the screen's states, starts effects keyed on the client, the filter
 * and the query to fill the folder, label, bot, channel and people lists, and draws the header,
 * chips and list. Each sheet is shown while its state holds a value: actionChat for
 * ChatActionsSheetHost, labelChat for the label picker, and the folder states for FolderSheets.
 * When the action sheet finishes hiding, it hands its chat to the folder or label sheet and then
 * clears actionChat.
 */
package app.ui.chats

import android.support.v4.media.session.b_2
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.VolumeOff
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.BusinessSettings
import app.api.ChatFolder
import app.api.ChannelHit
import app.api.MessengerBotHit
import app.api.UserHit
import app.chat.ChatFilter
import app.chat.ChatPreview
import app.chat.MessengerContact
import app.ui.chat.ChatLinks
import app.ui.components.isBuiltInBot
import app.ui.theme.Brand
import app.ui.theme.FlicktyThemeColors
import app.ui.theme.TgBadgeMuted
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Labels of the filter chips, in ChatFilter order. */
private val filterLabels = listOf("Все", "Новые", "Каналы", "Боты", "Архив")

/**
 * Chats of one filter page: pinned chats first (in pinned order), then the rest in list order, each
 * once. Archived chats appear only under Archive; a query matches title or handle, ignoring case.
 */
fun filterChats(
    pinnedChats: List<ChatPreview>,
    allChats: List<ChatPreview>,
    query: String,
    sortState: MutableState<String>,
    filter: ChatFilter,
): List<ChatPreview> {
    // Surrounding blanks are dropped, so "  anna " searches as "anna", and an all-blank query
    // counts as empty and matches every chat of the filter.
    val q = query.trim()
    // The set of pinned ids drops those chats from the rest of the list, so a pinned chat is
    // listed once and on top. Example: pinned [B], all [A, B, C] gives B, A, C before filtering.
    val pinnedIds = pinnedChats.map { it.id }.toSet()
    // The filter runs over the merged list, so pinned chats must pass it too; a pinned archived
    // chat shows only under Archive.
    return (pinnedChats + allChats.filter { it.id !in pinnedIds }).filter { chat ->
        val inFilter = when (filter) {
            ChatFilter.All -> !chat.isArchived
            ChatFilter.New -> !chat.isArchived && chat.unreadCount > 0
            ChatFilter.Channels -> !chat.isArchived && chat.isChannel
            // A chat counts as a bot when isBuiltInBot accepts its title and handle, or when its
            // handle ends in "bot" in any case, such as "NewsBot" or "weather_BOT".
            ChatFilter.Bots -> !chat.isArchived && (isBuiltInBot(chat.title, chat.handle) || chat.handle.endsWith("bot", true))
            ChatFilter.Archive -> chat.isArchived
        }
        // Both title and handle are searched as substrings ignoring case, so "ann" matches a chat
        // titled "Joanna".
        inFilter && (q.isEmpty() || chat.title.contains(q, true) || chat.handle.contains(q, true))
    }
}

/** Number of chats in a filter with unread messages; muted chats do not count. */
fun unreadChatsIn(chats: List<ChatPreview>, filter: ChatFilter): Int =
    filterChats(emptyList(), chats, "", mutableStateOf(""), filter).count { it.unreadCount > 0 && !it.isMuted }

/**
 * Read during composition, the value subscribes the caller, which then recomposes when the state
 * changes.
 */
fun isFlagSet(state: MutableState<Boolean>): Boolean = state.value

/**
 * These setters write the value straight into the state; writing a value equal to the current one
 * does not trigger recomposition, because mutableStateOf compares values structurally by default.
 */
fun setFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setSwitchState(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setToggleState(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setVisibilityState(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * The chats tab: header with search and new-chat button, filter chips (All/New/Channels/Bots/
 * Archive), the saved-messages row and the chat list with pull to refresh. A long press opens
 * ChatsActionsSheet (archive, pin, folders, block, delete) with a mute row below; the outcome goes to the callbacks or,
 * for archive and block, straight to the API followed by a refresh.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatsScreen(
    conversations: List<ChatPreview>,
    twintyApi: ApiClient,
    isRefreshing: Boolean,
    showSavedMessages: Boolean,
    conversationsError: String?,
    aliases: Map<String, String>,
    typingPeers: Map<String, List<Any?>>,
    title: String,
    searchHint: String,
    onRefresh: () -> Unit,
    onOpenChat: (String) -> Unit,
    onPinChat: (String) -> Unit,
    onMuteChat: (String) -> Unit,
    onDeleteChat: (String) -> Unit,
    onMarkRead: (String) -> Unit,
    onJoinChannel: (String) -> Unit,
    onSearch: (String) -> Unit,
    onOpenProfile: (String) -> Unit,
    onArchived: (String) -> Unit,
    onBlocked: (String) -> Unit,
    onClearHistory: (String) -> Unit,
    onNewChat: () -> Unit,
    onOpenSavedMessages: () -> Unit,
    onFilterChange: (Int) -> Unit,
    filterIndex: Int,
    archivedCount: Int,
    unreadCounts: Map<String, Int> = emptyMap(),
    pinnedChatIds: Set<Int> = emptySet(),
    storyPicking: MutableState<Boolean> = remember { mutableStateOf(false) },
) {
    // Coroutines launched here start on the main thread and run at once when launched from it; the
    // scope is cancelled when ChatsScreen leaves composition, which also cancels archive, block,
    // join and mute calls still running.
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    val context = LocalContext.current
    val query = remember { mutableStateOf("") }
    val sortState = remember { mutableStateOf("") }
    // Set by a long press on a row; while it holds a chat, the action sheet for that chat is
    // composed at the end of this function.
    val actionChat = remember { mutableStateOf<ChatPreview?>(null) }
    // Folders: the list, the selected folder chip, local chat → folder-ids changes and the
    // states of the folder sheets, shared by the chips and the chat action sheet.
    val folders = remember { mutableStateOf<List<ChatFolder>>(emptyList()) }
    val selectedFolderId = remember { mutableStateOf<Int?>(null) }
    // Kept as Any? holding a map from chat id to folder ids; chatLabelsOf reads an entry from it
    // when the value is a map and otherwise falls back to the ids that came with the conversation
    // list.
    val chatLabels = remember { mutableStateOf<Any?>(emptyMap<String, List<Int>>()) }
    val optionsFolder = remember { mutableStateOf<ChatFolder?>(null) }
    val renameFolder = remember { mutableStateOf<ChatFolder?>(null) }
    val deleteTarget = remember { mutableStateOf<ChatFolder?>(null) }
    val draftTitle = remember { mutableStateOf("") }
    val folderSheetOpen = remember { mutableStateOf(false) }
    val folderSaving = remember { mutableStateOf(false) }
    // Typed Any? yet read only as "== true", so any value other than true keeps the move-to-folder
    // sheet closed.
    val folderPicker = remember { mutableStateOf<Any?>(false) }
    val folderChat = remember { mutableStateOf<ChatPreview?>(null) }
    // The list's effects go on on the main thread after their calls (whatever dispatcher effects get), where the list reads their states.
    LaunchedEffect(twintyApi) { withContext(Dispatchers.Main.immediate) { LoadChatFoldersJob(twintyApi, folders)() } }
    // Business labels: the settings hold the labels; the label sheet is open while
    // labelChat holds a chat.
    val labels = remember { mutableStateOf<BusinessSettings?>(null) }
    // Set by the action sheet to ask for the label picker; the hand-off in ChatActionsSheetHost
    // turns it back to false and moves the chat into labelChat.
    val labelEdit = remember { mutableStateOf(false) }
    val labelChat = remember { mutableStateOf<Any?>(null) }
    // Keyed on the client, so it runs again only when a different ApiClient is passed; labels
    // starts as null and is handed to the task as it is.
    LaunchedEffect(twintyApi) { withContext(Dispatchers.Main.immediate) { updateStateTask(false, twintyApi, labels) } }
    // Bots catalog (Bots filter) and public channels (Channels filter, or search results).
    val filterState = remember { mutableStateOf(ChatFilter.All) }
    val bots = remember { mutableStateOf<List<MessengerBotHit>>(emptyList()) }
    val botsBusy = remember { mutableStateOf(false) }
    val noSelection = remember { mutableStateOf<Int?>(null) }
    val botsLoading = remember { mutableStateOf(false) }
    val searchActive = remember { mutableStateOf(false) }
    val channelsLoading = remember { mutableStateOf(false) }
    val tooShort = remember { mutableStateOf(false) }
    val publicChannels = remember { mutableStateOf<List<ChannelHit>>(emptyList()) }
    val foundGroups = remember { mutableStateOf<List<ChannelHit>>(emptyList()) }
    // 0 means no join is running; otherwise it holds the group id being joined, which is how one
    // channel row shows "…" while the others wait.
    val joiningId = remember { mutableStateOf(0) }
    // Global people search for queries of two or more characters.
    val people = remember { mutableStateOf<List<UserHit>>(emptyList()) }
    val localPeople = remember { mutableStateOf<List<MessengerContact>>(emptyList()) }
    val peopleLoading = remember { mutableStateOf(false) }

    // An index outside ChatFilter.entries, such as -1 or 9, falls back to All instead of throwing.
    val filter = ChatFilter.entries.getOrElse(filterIndex) { ChatFilter.All }
    // Runs after every successful composition, keeping filterState and searchActive in step with
    // the filter parameter and the typed query.
    SideEffect {
        filterState.value = filter
        searchActive.value = query.value.isNotBlank()
    }
    // Keyed on the filter, so picking another chip starts this again and cancels a run still in
    // progress.
    LaunchedEffect(filter) { withContext(Dispatchers.Main.immediate) { ChatsLoader(botsBusy, noSelection, filterState, bots, botsLoading, twintyApi) } }
    // A change of filter or query cancels the previous run before this one starts, so each
    // keystroke restarts the channel search.
    LaunchedEffect(filter, query.value) { withContext(Dispatchers.Main.immediate) {
        // The loader reads both states, which the SideEffect above may not have written yet when the effect starts.
        filterState.value = filter
        searchActive.value = query.value.isNotBlank()
        ChatListLoader(query.value, searchActive, channelsLoading, tooShort, twintyApi, publicChannels, foundGroups, filterState)()
    } }
    LaunchedEffect(query.value) { withContext(Dispatchers.Main.immediate) {
        // For chats that are neither groups nor channels, collects the non-null results of b_2.w
        // on their ids into a set that the people search receives as known.
        val known = conversations.mapNotNullTo(HashSet()) { c -> b_2.w(c.id)?.takeIf { !c.isGroup && !c.isChannel } }
        // On failure the loading flag is reset here, so the people spinner does not stay on.
        runCatching { loadChatsFilter(query.value, emptyList(), people, localPeople, peopleLoading, twintyApi, known) }
            .onFailure { peopleLoading.value = false }
    } }
    // Join callback shared by every public channel row.
    val join: (ChannelHit) -> Unit = { ch ->
        if (joiningId.value == 0) {
            // Set before the launch, so the very next recomposition disables the tapped button and
            // shows "…".
            joiningId.value = ch.groupId
            scope.launch {
                // The continuation gets the launched coroutine as its scope, plus publicChannels
                // and joiningId; on success it calls back with the hit, which becomes the id "g_"
                // followed by the group id, for example "g_42".
                SignUpContinuation(context, ch, { onJoinChannel("g_${it.groupId}") }, onOpenChat, twintyApi, publicChannels, joiningId)(this)
            }
        }
    }
    // A chat is pinned when its own flag says so, or when its id, mapped through b_2.o or else
    // b_2.w, is in pinnedChatIds; pinned chats keep their order from conversations.
    val pinned = conversations.filter { it.isPinned || (b_2.o(it.id) ?: b_2.w(it.id))?.let { id -> id in pinnedChatIds } == true }
    // Read once so that the chips, the list filter and the extra sections all see the same folder
    // in this composition.
    val folderId = selectedFolderId.value
    // The saved-messages chat is kept out of the main list, since it has its own row; with a
    // folder selected, only chats whose folder ids contain it remain.
    val chats = filterChats(pinned, conversations.filter { !it.isFavorites }, query.value, sortState, filter)
        .filter { folderId == null || folderId in chatLabelsOf(chatLabels, it) }

    Column(Modifier.fillMaxSize().background(TgBg).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, color = TgText, fontSize = 24.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            IconButton(onClick = onNewChat) { Icon(Icons.Outlined.Edit, contentDescription = "Новое сообщение", tint = TgText) }
        }
        OutlinedTextField(
            value = query.value,
            onValueChange = { query.value = it; onSearch(it) },
            placeholder = { Text(searchHint, color = TgSecondary) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        )
        // The story tray is shown only while the search field is empty.
        if (query.value.isEmpty()) app.ui.stories.StoryTray(twintyApi, conversations, picking = storyPicking)
        LazyRow(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentPadding = PaddingValues(horizontal = 12.dp)) {
            // Chip labels are taken by position from filterLabels, which must match
            // ChatFilter.entries in count and order.
            items(ChatFilter.entries.size) { index ->
                val f = ChatFilter.entries[index]
                // Archive shows the archived count it is given; every other chip counts its
                // unread, unmuted chats, and a count of 0 shows no badge.
                val count = if (f == ChatFilter.Archive) archivedCount else unreadChatsIn(conversations, f)
                // A filter chip looks selected only while no folder is selected; tapping one
                // clears the folder before reporting the index.
                filterChip(filterLabels[index], index == filterIndex && folderId == null, count.takeIf { it > 0 },
                    { selectedFolderId.value = null; onFilterChange(index) })
            }
            // Folder chips: a tap selects (or clears) the folder, a long press opens its options.
            items(folders.value, key = { "folder-${it.id}" }) { f ->
                filterChip(f.title, folderId == f.id, null,
                    { selectedFolderId.value = if (folderId == f.id) null else f.id }, { optionsFolder.value = f })
            }
        }
        // A null or blank error shows nothing; otherwise the text sits between the chips and the
        // list.
        conversationsError?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = TgSecondary, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp))
        }
        // weight(1f) gives the refreshable list all the height left below the header, search field
        // and chips.
        PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = Modifier.weight(1f)) {
            LazyColumn(Modifier.fillMaxSize()) {
                // The saved-messages row appears only on All, with no folder and no query, when
                // showSavedMessages is set; it uses the first chat marked as favorites.
                if (showSavedMessages && filter == ChatFilter.All && folderId == null && query.value.isEmpty()) {
                    conversations.firstOrNull { it.isFavorites }?.let { fav ->
                        item(key = "favorites") { favoritesRow(fav, "Избранное", { onOpenSavedMessages() }, { actionChat.value = fav }) }
                    }
                }
                // Rows are keyed by chat id; a tap opens the chat and, only when it has unread
                // messages, also marks it read.
                items(chats, key = { it.id }) { chat ->
                    chatRow(chat, aliases[chat.id] ?: chat.title, typingPeers[chat.id].orEmpty(),
                        { onOpenChat(chat.id); if (chat.unreadCount > 0) onMarkRead(chat.id) }, { actionChat.value = chat }, {})
                }
                // Global people results follow the chats only while a query is typed; the "user-"
                // key prefix keeps their keys apart from chat ids in the same list.
                if (searchActive.value) {
                    items(people.value, key = { "user-${it.id}" }) { hit -> peopleSearchRow(hit, { onOpenChat("u_${hit.id}") }) }
                }
                // The bot catalog is listed below the chats only on the Bots filter with no folder
                // selected.
                if (filter == ChatFilter.Bots && folderId == null) {
                    items(bots.value, key = { "bot-${it.id}" }) { bot -> chatListItem(bot, { onOpenChat("u_${bot.id}") }, {}) }
                }
                // Public channels and found groups are listed on the Channels filter or during a
                // search, and never while a folder is selected.
                if ((filter == ChatFilter.Channels || searchActive.value) && folderId == null) {
                    items(publicChannels.value + foundGroups.value, key = { "pub-${it.groupId}" }) { ch ->
                        publicChannelDiscoverRow(ch, joiningId.value == ch.groupId, ch.isMember,
                            { join(ch) }, { onOpenChat("g_${ch.groupId}") })
                    }
                }
            }
        }
    }

    // Composed only while a chat is set; the host clears the state itself once it closes or hands
    // the chat on.
    actionChat.value?.let { chat ->
        ChatActionsSheetHost(
            chat, scope, twintyApi, context, actionChat, onPinChat, onDeleteChat, onArchived, onBlocked, onClearHistory,
            onRefresh, folders, chatLabels, folderSheetOpen, folderPicker, folderChat, renameFolder, draftTitle,
            labels, labelEdit, labelChat, onMuteChat,
        )
    }
    (labelChat.value as? ChatPreview)?.let { chat ->
        val content = LabelPickerSheet(chat, b_2.w(chat.id) ?: 0, scope, twintyApi, onRefresh, context, labels, labelChat)
        // Dismissing the sheet clears labelChat, which removes the sheet on the next composition.
        ModalBottomSheet(onDismissRequest = { labelChat.value = null }) { with(content) { invoke() } }
    }
    // Always composed; each folder sheet inside appears only while its own state asks for it.
    FolderSheets(
        scope, twintyApi, context, folders, selectedFolderId, chatLabels, optionsFolder, renameFolder, deleteTarget,
        draftTitle, folderSheetOpen, folderSaving, folderPicker, folderChat,
    )
}

/**
 * The folder sheets: options of a folder (rename/delete), delete confirmation, create/rename form
 * and "move to folder" for the chat in [folderChat].
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FolderSheets(
    scope: CoroutineScope,
    api: ApiClient,
    context: android.content.Context,
    folders: MutableState<List<ChatFolder>>,
    selectedFolderId: MutableState<Int?>,
    chatLabels: MutableState<Any?>,
    optionsFolder: MutableState<ChatFolder?>,
    renameFolder: MutableState<ChatFolder?>,
    deleteTarget: MutableState<ChatFolder?>,
    draftTitle: MutableState<String>,
    folderSheetOpen: MutableState<Boolean>,
    folderSaving: MutableState<Boolean>,
    folderPicker: MutableState<Any?>,
    folderChat: MutableState<ChatPreview?>,
) {
    // True while a folder is being deleted; dismissing the confirmation is ignored during that
    // time.
    val deleting = remember { mutableStateOf(false) }
    // The options sheet of a folder opens on a long press on its chip and closes when
    // optionsFolder is cleared.
    optionsFolder.value?.let { f ->
        ModalBottomSheet(onDismissRequest = { optionsFolder.value = null }) {
            FolderOptionsSheet(f, optionsFolder, renameFolder, draftTitle, folderSheetOpen, deleteTarget)
        }
    }
    // The delete confirmation stays up until deleteTarget is cleared; the dismiss handler clears
    // it only when no deletion is running.
    deleteTarget.value?.let { f ->
        ModalBottomSheet(onDismissRequest = { if (!deleting.value) deleteTarget.value = null }) {
            DeleteFolderSheet(f, scope, api, context, deleteTarget, deleting, folders, selectedFolderId, optionsFolder)
        }
    }
    // A new folder is selected; one made from a chat's actions ("Создать папку", "Новая папка") takes that chat in.
    val createdFolderId = remember { mutableStateOf<Int?>(null) }
    // Runs whenever createdFolderId changes, including the reset to null at the end, which returns
    // at once.
    LaunchedEffect(createdFolderId.value) {
        // Null means no folder was created since the last run, so nothing is selected or moved.
        val id = createdFolderId.value ?: return@LaunchedEffect
        selectedFolderId.value = id
        val chat = folderChat.value
        // The chat is moved only when the new id is already in folders; if it is not, the chat is
        // still cleared below and nothing moves.
        folders.value.firstOrNull { it.id == id }?.let { f -> if (chat != null) ConfirmDeleteAction(chat, f, scope, chatLabels, {}, context, api, folders)() }
        // Both states are reset, so the next created folder triggers this again, even one with the
        // same id.
        folderChat.value = null
        createdFolderId.value = null
    }
    // The create/rename form is one sheet; a non-null renameFolder makes it rename that folder
    // instead of creating one.
    if (folderSheetOpen.value) {
        val content = FolderSheetContent(
            renameFolder.value != null, FlicktyThemeColors, scope, api, context, draftTitle, folderSaving, renameFolder,
            folders, createdFolderId, folderSheetOpen,
        )
        // Dismissing is ignored while a save is running, so the form cannot close under a pending
        // request.
        ModalBottomSheet(onDismissRequest = { if (!folderSaving.value) folderSheetOpen.value = false }) { content(this) }
    }
    val chat = folderChat.value
    // Needs both a true picker flag and a chat; without a chat the picker stays closed even when
    // the flag is set.
    if (folderPicker.value == true && chat != null) {
        // The casts are unchecked: generic types are erased at runtime, so they pass here and only
        // the sheet's reads of the values depend on their real types.
        val content = MoveToFolderSheet(
            chat, scope, api, {}, context, folders, chatLabels, folderPicker, draftTitle as MutableState<Any?>,
            renameFolder as MutableState<Any?>, folderSheetOpen as MutableState<Any?>,
        )
        ModalBottomSheet(onDismissRequest = { folderPicker.value = false }) { with(content) { invoke() } }
    }
}

/** Long-press sheet of one chat; archive and block go to the API, then the list is refreshed. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChatActionsSheetHost(
    chat: ChatPreview,
    scope: CoroutineScope,
    api: ApiClient,
    context: android.content.Context,
    actionChat: MutableState<ChatPreview?>,
    onPinChat: (String) -> Unit,
    onDeleteChat: (String) -> Unit,
    onArchived: (String) -> Unit,
    onBlocked: (String) -> Unit,
    onClearHistory: (String) -> Unit,
    onRefresh: () -> Unit,
    folders: MutableState<List<ChatFolder>>,
    chatLabels: MutableState<Any?>,
    folderSheetOpen: MutableState<Boolean>,
    folderPicker: MutableState<Any?>,
    folderChat: MutableState<ChatPreview?>,
    renameFolder: MutableState<ChatFolder?>,
    draftTitle: MutableState<String>,
    labels: MutableState<BusinessSettings?>,
    labelEdit: MutableState<Boolean>,
    labelChat: MutableState<Any?>,
    onMuteChat: (String) -> Unit,
) {
    // Skipping the partial state makes the sheet open fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // True while the menu is on screen; it turns false only after the sheet has finished hiding,
    // which starts the hand-off below.
    val menuShown = remember { mutableStateOf(true) }
    val blockConfirm = remember { mutableStateOf(false) }
    val clearConfirm = remember { mutableStateOf(false) }
    val deleteConfirm = remember { mutableStateOf(false) }
    val folderMove = remember { mutableStateOf(false) }
    val folderName = remember { mutableStateOf(false) }
    // After the sheet is hidden this runs instead of the sheet, passing the chat to whichever
    // sheet was asked for.
    if (!menuShown.value) {
        // The sheet asked for a new folder or the folder picker: the chat goes with it.
        if (folderSheetOpen.value) { renameFolder.value = null; draftTitle.value = "" }
        // folderChat tells FolderSheets which chat to add to the picked or created folder.
        if (folderPicker.value == true || folderSheetOpen.value) folderChat.value = chat
        // The request flag is consumed, and setting labelChat opens the label picker in
        // ChatsScreen.
        if (labelEdit.value) { labelEdit.value = false; labelChat.value = chat }
        // Clearing actionChat removes this host on the next composition; the return skips drawing
        // the sheet meanwhile.
        actionChat.value = null
        return
    }
    // The archive toggle runs off the main thread; onArchived is called only on success, while the
    // refresh runs either way.
    val archive: (ChatPreview) -> Unit = { c ->
        scope.launch {
            runCatching { withContext(Dispatchers.IO) { api.performChatAction(c.id, "toggle_archive") } }
                .onSuccess { onArchived(c.id) }
            onRefresh()
        }
    }
    // Blocking needs a non-null b_2.w result for the chat id; for other chats the action does
    // nothing.
    val block: (ChatPreview) -> Unit = { c ->
        val uid = b_2.w(c.id)
        if (uid != null) scope.launch { app.ui.main.userBlockEffect(context, onBlocked, uid, api) }
    }
    // One delete lambda fills all three delete slots of the sheet, so each of them ends in
    // onDeleteChat with the chat id.
    val delete: (ChatPreview) -> Unit = { c -> onDeleteChat(c.id) }
    val removeFromFolders = { ConfirmDeleteAction(chat, scope, chatLabels, {}, context, api, folders, folderPicker, 3)() }
    val content = ChatsActionsSheet(
        chat, scope, sheetState, archive, { c -> onPinChat(c.id) }, api, removeFromFolders, context, block,
        { c -> onClearHistory(c.id) }, delete, delete, delete, blockConfirm, clearConfirm, deleteConfirm, menuShown,
        chatLabels as MutableState<List<ChatPreview>>, folders as MutableState<List<Any?>>, folderSheetOpen, folderMove,
        folderName, folderPicker as MutableState<Boolean>, labels, labelEdit,
    )
    // Dismissing by swipe or a tap outside clears actionChat directly, without the hand-off at the
    // top.
    ModalBottomSheet(onDismissRequest = { actionChat.value = null }, sheetState = sheetState) {
        content(this)
        // Mute, on the action page of a chat that takes notifications: the server toggles
        // it ("toggle_mute"), then the list is told (onMuteChat flips the chat's isMuted).
        if (!blockConfirm.value && !clearConfirm.value && !deleteConfirm.value && !chat.isFavorites && !chat.isService) {
            sheetAction(
                if (chat.isMuted) Icons.AutoMirrored.Outlined.VolumeUp else Icons.AutoMirrored.Outlined.VolumeOff,
                if (chat.isMuted) "Включить уведомления" else "Отключить уведомления",
                TgText,
            ) {
                // The list is told only when the server's new state differs from what the row
                // shows. Example: the chat shows unmuted (false) and the job returns true, so
                // onMuteChat flips it once.
                scope.launch {
                    runCatching { withContext(Dispatchers.IO) { app.ui.profile.toggleMuteJob(api, chat.id) } }
                        .onSuccess { muted -> if (muted != chat.isMuted) onMuteChat(chat.id) }
                }
                // The sheet hides without waiting for the mute request; once hidden, menuShown
                // turns false, the hand-off path runs and actionChat is cleared.
                scope.launch { sheetState.hide() }.invokeOnCompletion { menuShown.value = false }
            }
        }
    }
}

/** One action line of a sheet: icon (optional), label in [tint], whole row clickable. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@JvmName("sheetAction")
fun sheetAction(icon: ImageVector?, label: String, tint: Color, onClick: () -> Any?) {
    // Only a single tap is handled; whatever onClick returns is ignored.
    Row(
        Modifier.fillMaxWidth().combinedClickable(onClick = { onClick() }).padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon the label starts right at the row's padding, with no gap left for one.
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(16.dp))
        }
        Text(label, color = tint, fontSize = 16.sp)
    }
}

/** The folder sheets' name for [sheetAction]. */
@Composable
fun sheetActionNoFlags(icon: ImageVector?, label: String, tint: Color, onClick: () -> Any?) = sheetAction(icon, label, tint, onClick)

/**
 * Folder ids of [chat]: the entry of a local chat-id → folder-ids map held in [state] when it has
 * one (changes not yet in the list), else the ids the conversation list gave.
 */
@Suppress("UNCHECKED_CAST")
fun chatLabelsOf(state: MutableState<*>, chat: ChatPreview): List<Int> =
    (state.value as? Map<*, *>)?.get(chat.id) as? List<Int> ?: chat.folderIds

@Composable
fun headerIcon(icon: ImageVector, onClick: () -> Any?) {
    // Whatever onClick returns is ignored; the icon has no content description.
    IconButton(onClick = { onClick() }) { Icon(icon, contentDescription = null, tint = TgText) }
}

/** Unread counter; muted chats get the grey badge, counts above 999 show "999+". */
@Composable
fun unreadBadge(count: Int, muted: Boolean) {
    // The pill uses the muted grey when muted and the brand color otherwise, with the count in
    // white.
    Box(
        Modifier.clip(RoundedCornerShape(10.dp)).background(if (muted) TgBadgeMuted else Brand).padding(horizontal = 6.dp, vertical = 1.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Example: 1500 shows "999+", while 999 shows "999".
        Text(if (count > 999) "999+" else count.toString(), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun mentionAtBadge(muted: Boolean) {
    // A fixed 20dp circle with "@", grey for muted chats like the unread badge.
    Box(Modifier.size(20.dp).clip(CircleShape).background(if (muted) TgBadgeMuted else Brand), contentAlignment = Alignment.Center) {
        Text("@", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun filterChip(text: String, selected: Boolean, count: Int?, onClick: () -> Any?, onLongClick: () -> Any? = {}) {
    // A tap and a long press are told apart; the long press defaults to doing nothing, as for the
    // filter chips.
    Row(
        Modifier.padding(horizontal = 4.dp).clip(RoundedCornerShape(16.dp))
            .background(if (selected) Brand else TgBadgeMuted.copy(alpha = 0.2f))
            .combinedClickable(onClick = { onClick() }, onLongClick = { onLongClick() })
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(text, color = if (selected) Color.White else TgText, fontSize = 14.sp)
        // The selected flag is passed as "muted", so a selected chip shows a grey badge on its
        // brand background and an unselected one a brand badge.
        if (count != null) unreadBadge(count, selected)
    }
}

@Composable
fun favoritesRow(chat: ChatPreview, title: String, onClick: () -> Unit, onLongClick: () -> Unit, onDoubleClick: () -> Unit = {}) {
    // The saved-messages row is a chatRow with the given title and an empty typing list, so it
    // never shows "печатает…".
    chatRow(chat, title, emptyList(), onClick, onLongClick, onDoubleClick)
}

/** A user found by the global search: name and @username. */
@Composable
fun peopleSearchRow(user: UserHit, onClick: () -> Any?, modifier: Modifier = Modifier) {
    // The whole row is clickable; whatever onClick returns is ignored.
    Column(modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp, vertical = 10.dp)) {
        // A blank full name falls back to the username.
        Text(user.fullName.ifBlank { user.username }, color = TgText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // The @ line is left out when the username is blank.
        if (user.username.isNotBlank()) Text("@" + user.username, color = TgSecondary, fontSize = 13.sp)
    }
}

/** A bot of the catalog: name, @username and tagline. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun chatListItem(bot: MessengerBotHit, onClick: () -> Any?, onLongClick: () -> Any?, modifier: Modifier = Modifier) {
    // A long press is handled too; the screen passes an empty lambda for it.
    Column(modifier.fillMaxWidth().combinedClickable(onClick = { onClick() }, onLongClick = { onLongClick() }).padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text(bot.fullName.ifBlank { bot.username }, color = TgText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // The " · " separator and tagline are added only when the tagline is not blank; the line
        // is cut with an ellipsis.
        Text("@" + bot.username + if (bot.tagline.isNotBlank()) " · " + bot.tagline else "", color = TgSecondary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A public channel with its member count and a join button (hidden once joined or requested). */
@Composable
fun publicChannelDiscoverRow(channel: ChannelHit, joining: Boolean, joined: Boolean, onJoin: () -> Any?, onClick: () -> Any?, modifier: Modifier = Modifier) {
    // Tapping the row opens the channel; the join button inside handles its own taps.
    Row(modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(channel.title, color = TgText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(ChatLinks.formatMemberCount(channel.memberCount, true), color = TgSecondary, fontSize = 13.sp)
        }
        // No button when the user has joined or a join request is still pending.
        if (!joined && !channel.joinRequestPending) {
            // While this channel's join is running the button is disabled and shows "…".
            TextButton(onClick = { onJoin() }, enabled = !joining) { Text(if (joining) "…" else "Подписаться", color = Brand) }
        }
    }
}

/**
 * A chat's last-message time as the list shows it: the server's instant, on this device's
 * clock, as "HH:mm" today and as the day and month before, as the chat and its search show times.
 */
fun listTime(raw: String): String {
    // Times are shown in the device's zone, whatever zone the raw value carried.
    val zone = java.time.ZoneId.systemDefault()
    // Tries an instant with offset first, then a local date-time where a space between date and
    // time is accepted by turning it into 'T'; text that neither parses is returned unchanged.
    val time = runCatching { java.time.Instant.parse(raw).atZone(zone) }.getOrNull()
        ?: runCatching { java.time.LocalDateTime.parse(raw.trim().replace(' ', 'T')).atZone(zone) }.getOrNull()
        ?: return raw
    // Times from today show hours and minutes, such as "14:05"; any other day, earlier or later,
    // shows the day and short month in Russian.
    val pattern = if (time.toLocalDate() == java.time.LocalDate.now(zone)) "HH:mm" else "d MMM"
    return time.format(java.time.format.DateTimeFormatter.ofPattern(pattern, java.util.Locale("ru")))
}

/** One chat line: title, last message ("печатает…" while [typing] peers exist), time and unread/mention badges. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun chatRow(
    chat: ChatPreview,
    title: String,
    typing: List<Any?>,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onDoubleClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A double tap is told apart from a single tap; callers that pass an empty double-tap lambda
    // still get it.
    Row(
        modifier.fillMaxWidth().combinedClickable(onClick = onClick, onLongClick = onLongClick, onDoubleClick = onDoubleClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar is a colored circle with the title's first character upper-cased; an empty
        // title leaves it blank.
        Box(Modifier.size(48.dp).clip(CircleShape).background(chat.avatarColor), contentAlignment = Alignment.Center) {
            Text(title.take(1).uppercase(), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = TgText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Any typing peer replaces the last message with "печатает…"; both lines are cut with
            // an ellipsis.
            Text(if (typing.isNotEmpty()) "печатает…" else chat.lastMessage, color = TgSecondary, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Column(horizontalAlignment = Alignment.End) {
            // The raw time goes through listTime, so unparseable text is shown as it came.
            Text(listTime(chat.time), color = TgSecondary, fontSize = 12.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // The mention and unread badges can both show, mention first; each turns grey for
                // muted chats.
                if (chat.hasUnreadMention) mentionAtBadge(chat.isMuted)
                if (chat.unreadCount > 0) unreadBadge(chat.unreadCount, chat.isMuted)
            }
        }
    }
}
