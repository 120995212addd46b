package app.ui.chats

import android.support.v4.media.session.b_2
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import app.chat.ChatFilter
import app.chat.ChatPreview
import app.ui.components.isBuiltInBot
import app.ui.theme.Brand
import app.ui.theme.TgBadgeMuted
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
    val q = query.trim()
    val pinnedIds = pinnedChats.map { it.id }.toSet()
    return (pinnedChats + allChats.filter { it.id !in pinnedIds }).filter { chat ->
        val inFilter = when (filter) {
            ChatFilter.All -> !chat.isArchived
            ChatFilter.New -> !chat.isArchived && chat.unreadCount > 0
            ChatFilter.Channels -> !chat.isArchived && chat.isChannel
            ChatFilter.Bots -> !chat.isArchived && (isBuiltInBot(chat.title, chat.handle) || chat.handle.endsWith("bot", true))
            ChatFilter.Archive -> chat.isArchived
        }
        inFilter && (q.isEmpty() || chat.title.contains(q, true) || chat.handle.contains(q, true))
    }
}

/** Number of chats in a filter with unread messages; muted chats do not count. */
fun unreadChatsIn(chats: List<ChatPreview>, filter: ChatFilter): Int =
    filterChats(emptyList(), chats, "", mutableStateOf(""), filter).count { it.unreadCount > 0 && !it.isMuted }

fun isFlagSet(state: MutableState<Boolean>): Boolean = state.value

fun setFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setSwitchState(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setToggleState(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setVisibilityState(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * The chats tab: header with search and new-chat button, filter chips (All/New/Channels/Bots/
 * Archive), the saved-messages row and the chat list with pull to refresh. A long press opens
 * ChatsActionsSheet (archive, pin, folders, block, delete); the outcome goes to the callbacks or,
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
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val query = remember { mutableStateOf("") }
    val sortState = remember { mutableStateOf("") }
    val actionChat = remember { mutableStateOf<ChatPreview?>(null) }
    val filter = ChatFilter.entries.getOrElse(filterIndex) { ChatFilter.All }
    val pinned = conversations.filter { it.isPinned || (b_2.o(it.id) ?: b_2.w(it.id))?.let { id -> id in pinnedChatIds } == true }
    val chats = filterChats(pinned, conversations.filter { !it.isFavorites }, query.value, sortState, filter)

    Column(Modifier.fillMaxSize().background(TgBg).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, color = TgText, fontSize = 24.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            headerIcon(Icons.Outlined.Edit, onNewChat)
        }
        OutlinedTextField(
            value = query.value,
            onValueChange = { query.value = it; onSearch(it) },
            placeholder = { Text(searchHint, color = TgSecondary) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        )
        LazyRow(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp)) {
            items(ChatFilter.entries.size) { index ->
                val f = ChatFilter.entries[index]
                val count = if (f == ChatFilter.Archive) archivedCount else unreadChatsIn(conversations, f)
                filterChip(filterLabels[index], index == filterIndex, count.takeIf { it > 0 }, { onFilterChange(index) }, {})
            }
        }
        conversationsError?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = TgSecondary, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp))
        }
        PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = Modifier.weight(1f)) {
            LazyColumn(Modifier.fillMaxSize()) {
                if (showSavedMessages && filter == ChatFilter.All && query.value.isEmpty()) {
                    conversations.firstOrNull { it.isFavorites }?.let { fav ->
                        item(key = "favorites") { favoritesRow(fav, "Избранное", { onOpenSavedMessages() }, { actionChat.value = fav }) }
                    }
                }
                items(chats, key = { it.id }) { chat ->
                    chatRow(chat, aliases[chat.id] ?: chat.title, typingPeers[chat.id].orEmpty(),
                        { onOpenChat(chat.id) }, { actionChat.value = chat }, { onMarkRead(chat.id) })
                }
            }
        }
    }

    actionChat.value?.let { chat ->
        ChatActionsSheetHost(chat, scope, twintyApi, context, actionChat, onPinChat, onDeleteChat, onArchived, onBlocked, onClearHistory, onRefresh)
    }
}

/** Long-press sheet of one chat; archive and block go to the API, then the list is refreshed. */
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
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val menuShown = remember { mutableStateOf(true) }
    val blockConfirm = remember { mutableStateOf(false) }
    val clearConfirm = remember { mutableStateOf(false) }
    val deleteConfirm = remember { mutableStateOf(false) }
    val folderSelection = remember { mutableStateOf<List<ChatPreview>>(emptyList()) }
    val folders = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val folderCreate = remember { mutableStateOf(false) }
    val folderMove = remember { mutableStateOf(false) }
    val folderName = remember { mutableStateOf(false) }
    val folderPicker = remember { mutableStateOf(false) }
    val labels = remember { mutableStateOf<BusinessSettings?>(null) }
    val labelEdit = remember { mutableStateOf(false) }
    if (!menuShown.value) {
        actionChat.value = null
        return
    }
    val archive: (ChatPreview) -> Unit = { c ->
        scope.launch(Dispatchers.IO) {
            runCatching { api.performChatAction(c.id, "toggle_archive") }
            onArchived(c.id)
            launch(Dispatchers.Main) { onRefresh() }
        }
    }
    val block: (ChatPreview) -> Unit = { c ->
        val uid = b_2.w(c.id)
        if (uid != null) scope.launch(Dispatchers.IO) {
            runCatching { api.blockUser(uid) }
            onBlocked(c.id)
        }
    }
    val delete: (ChatPreview) -> Unit = { c -> onDeleteChat(c.id) }
    val content = ChatsActionsSheet(
        chat, scope, sheetState, archive, { c -> onPinChat(c.id) }, api, {}, context, block,
        { c -> onClearHistory(c.id) }, delete, delete, delete, blockConfirm, clearConfirm, deleteConfirm, menuShown,
        folderSelection, folders, folderCreate, folderMove, folderName, folderPicker, labels, labelEdit,
    )
    ModalBottomSheet(onDismissRequest = { actionChat.value = null }, sheetState = sheetState) {
        content(this)
    }
}

/** One action line of a sheet: icon (optional), label in [tint], whole row clickable. */
@Composable
fun sheetAction(icon: ImageVector?, label: String, tint: Color, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().combinedClickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(16.dp))
        }
        Text(label, color = tint, fontSize = 16.sp)
    }
}

@Composable
fun headerIcon(icon: ImageVector, onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(icon, contentDescription = null, tint = TgText) }
}

/** Unread counter; muted chats get the grey badge, counts above 999 show "999+". */
@Composable
fun unreadBadge(count: Int, muted: Boolean) {
    Box(
        Modifier.clip(RoundedCornerShape(10.dp)).background(if (muted) TgBadgeMuted else Brand).padding(horizontal = 6.dp, vertical = 1.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(if (count > 999) "999+" else count.toString(), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun mentionAtBadge(muted: Boolean) {
    Box(Modifier.size(20.dp).clip(CircleShape).background(if (muted) TgBadgeMuted else Brand), contentAlignment = Alignment.Center) {
        Text("@", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun filterChip(text: String, selected: Boolean, count: Int?, onClick: () -> Unit, onLongClick: () -> Unit = {}) {
    Row(
        Modifier.padding(horizontal = 4.dp).clip(RoundedCornerShape(16.dp))
            .background(if (selected) Brand else TgBadgeMuted.copy(alpha = 0.2f))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(text, color = if (selected) Color.White else TgText, fontSize = 14.sp)
        if (count != null) unreadBadge(count, selected)
    }
}

@Composable
fun favoritesRow(chat: ChatPreview, title: String, onClick: () -> Unit, onLongClick: () -> Unit, onDoubleClick: () -> Unit = {}) {
    chatRow(chat, title, emptyList(), onClick, onLongClick, onDoubleClick)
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
    Row(
        modifier.fillMaxWidth().combinedClickable(onClick = onClick, onLongClick = onLongClick, onDoubleClick = onDoubleClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(48.dp).clip(CircleShape).background(chat.avatarColor), contentAlignment = Alignment.Center) {
            Text(title.take(1).uppercase(), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = TgText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(if (typing.isNotEmpty()) "печатает…" else chat.lastMessage, color = TgSecondary, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(chat.time, color = TgSecondary, fontSize = 12.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                if (chat.hasUnreadMention) mentionAtBadge(chat.isMuted)
                if (chat.unreadCount > 0) unreadBadge(chat.unreadCount, chat.isMuted)
            }
        }
    }
}
