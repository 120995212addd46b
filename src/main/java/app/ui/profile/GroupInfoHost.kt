/*
 * Hosts a group's or channel's info and every sub-screen reached from it, switching on a
 * remembered pane plus three flags (media, stats, topics) that each take over the whole screen by
 * returning early. GroupInfoHost loads the group details in an effect keyed by group id and a
 * reload counter; toInfo sends the pane back to the info, clears the stats and topics flags and
 * bumps the counter, so coming back from those refetches the details. GroupEditScreen keeps its
 * own copy of the fields, reloads when one of its panes is left, and saves the title and
 * description on back through saveGroupChanges. The owner's leave always goes through
 * OwnerLeaveSheets, from the info and from the editor; simpler confirmations use ConfirmDialog.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewmodel.compose.viewModel
import app.api.ApiClient
import app.api.GroupDetails
import app.api.GroupMember
import app.chat.ChatPreview
import app.chat.ProfileCache
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel
import me.twin.app.MainActivity

/**
 * A group's or channel's info, opened from its chat's header, with the screens its rows open: the
 * editor (and its permissions, type-and-link and join-request panes), the admins and adding one,
 * the invite link, adding members and a channel's statistics. Each sub-screen's back returns to the
 * info and reloads it. Leaving or deleting the group closes the chat ([onClosed]); its sound chip mutes the chat
 * (ToggleSoundJob), its search chip hands over to the chat's search ([onSearch]); a member's or admin's row opens
 * their profile ([onOpenProfile], through NavCallbacks).
 */
@Composable
fun GroupInfoHost(groupId: Int, api: ApiClient, onBack: () -> Unit, onClosed: () -> Unit, onOpenChat: (String) -> Unit = {}, onSearch: () -> Unit = {}, onOpenProfile: (String) -> Unit = {}) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A member's or admin's row opens their profile through NavCallbacks' profile kind, on the info's routes.
    val nav = app.ui.nav.rememberGroupInfoNavController(onOpenProfile)
    val openMember = remember(nav) { app.ui.nav.NavCallbacks(nav, 1) }
    // The app-wide view model supplies the chat list used for the mute flag, the pickers and the
    // topics screen, and performs leaving, deleting and muting.
    val vm: AppViewModel = viewModel(factory = AppViewModel.Factory)
    val chats: List<ChatPreview> = vm.uiState.collectAsState().value.conversations
    // Pane, details and reload are keyed by groupId, so opening another group starts on the info,
    // with no details and the counter at 0.
    var pane by remember(groupId) { mutableStateOf(SheetMode.Info) }
    var details by remember(groupId) { mutableStateOf<GroupDetails?>(null) }
    var reload by remember(groupId) { mutableIntStateOf(0) }
    // Each reload++ changes a key and reruns the fetch; the previous details stay shown until the
    // new ones arrive.
    LaunchedEffect(groupId, reload) {
        // runCatching also catches the CancellationException raised when a key change or leaving
        // the screen cancels the effect, so that case is filtered out before any error is shown.
        runCatching { withContext(Dispatchers.IO) { api.getGroupDetails(groupId) } }.onSuccess { details = it }
            .onFailure { if (it !is CancellationException) ProfileCache.showErrorIfOnline(context, it as? Exception ?: Exception(it), "Не удалось загрузить") }
    }
    var topics by remember(groupId) { mutableStateOf(false) }
    var media by remember(groupId) { mutableStateOf(false) }
    // While this branch shows, the remembered values declared below it are not composed, so they
    // start again from their defaults when it closes.
    if (media) {
        BackHandler { media = false }
        // The media back only clears the flag and does not bump reload, unlike toInfo.
        SharedMediaScreen("g_$groupId", api, details?.title.orEmpty(), onBack = { media = false })
        return
    }
    var stats by remember(groupId) { mutableStateOf(false) }
    val toInfo: () -> Unit = { pane = SheetMode.Info; topics = false; stats = false; reload++ }
    if (stats) {
        BackHandler { toInfo() }
        ChannelStatsScreen(groupId, details?.title.orEmpty(), api, onBack = toInfo)
        return
    }
    if (topics) {
        BackHandler { toInfo() }
        // A topic opens as its own chat, the way MainActivity opens a chat id.
        GroupTopicsScreen(groupId, api, chats, onBack = toInfo, onOpenTopic = { gid, tid -> (context as? MainActivity)?.pendingChatId = "g_${gid}_t_$tid" })
        return
    }
    // From adding an admin, back returns to the admins list; from any other sub-pane it goes to
    // the info and reloads. No handler is added here on the info pane itself.
    if (pane != SheetMode.Info) BackHandler { if (pane == SheetMode.AddAdmin) pane = SheetMode.Admins else toInfo() }
    val d = details
    val ownerLeave = remember(groupId) { mutableStateOf(false) }
    // False until the details arrive, so the manager-only rows of the info are hidden during the
    // first load.
    val manager = d != null && (d.iAmCreator || d.iAmAdmin)
    when (pane) {
        SheetMode.Edit -> GroupEditScreen(groupId, api, onBack = toInfo, onLeft = { vm.leaveGroup("g_$groupId"); onClosed() },
            onDeleted = { vm.deleteGroup("g_$groupId"); onClosed() })
        // Leaving the AddAdmin pane and coming back to Admins puts GroupAdminsScreen into
        // composition again, so its own effect reloads the list with the new admin.
        SheetMode.Admins -> GroupAdminsScreen(groupId, api, onBack = toInfo, onMemberClick = { openMember(it.id) }, onAddAdmin = { pane = SheetMode.AddAdmin })
        SheetMode.AddAdmin -> GroupAddAdminScreen(groupId, api, onBack = { pane = SheetMode.Admins }, onDone = { pane = SheetMode.Admins })
        // The link and its owner's rights come from the last loaded details; before they load the
        // link is an empty string.
        SheetMode.InviteLink -> GroupInviteLinkScreen(groupId, api, chats, d?.title.orEmpty(), d?.avatarUrl, d?.inviteUrl.orEmpty(),
            manager, onBack = toInfo, onOpenChat = onOpenChat)
        // Current member ids are passed as already in the group; for example members 4 and 9 are
        // left out of the picker.
        SheetMode.AddMembers -> GroupPickMembersScreen("Добавить участников", "Выберите из контактов", chats,
            d?.members.orEmpty().map { it.id }.toSet(), onBack = toInfo, onConfirm = { ids ->
                scope.launch {
                    // The add runs on the IO dispatcher; success goes back to the info through
                    // toInfo, which reloads it, and failure keeps the picker open.
                    runCatching { withContext(Dispatchers.IO) { api.addGroupMembers(groupId, ids.toList()) } }
                        .onSuccess { toInfo() }.onFailure { ProfileCache.showErrorIfOnline(context, it as? Exception ?: Exception(it), "Не удалось добавить") }
                }
            })
        else -> GroupInfoScreen(
            groupId = groupId, api = api, chats = chats, title = d?.title.orEmpty(), subtitle = d?.description,
            memberCount = d?.memberCount ?: 0, isAdmin = manager, canInvite = d?.canInviteByLink == true,
            canManageInvite = d?.canManageInvite == true, isChannel = d?.isChannel == true, onBack = onBack, onOpenMember = { openMember(it.id) },
            isMuted = chats.any { it.id == "g_$groupId" && it.isMuted }, onSearch = onSearch,
            onMutedChange = { scope.launch { ToggleSoundJob({ vm.setChatMuted("g_$groupId", it) }, context, api, "g_$groupId", mutableStateOf(true)) } },
            onLeaveGroup = { if (d?.iAmCreator == true) ownerLeave.value = true else { vm.leaveGroup("g_$groupId"); onClosed() } },
            onDeleteGroup = { vm.deleteGroup("g_$groupId"); onClosed() },
            onEdit = { pane = SheetMode.Edit }.takeIf { manager },
            onOpenAdmins = { pane = SheetMode.Admins }.takeIf { manager },
            // The picker leaves out the members, which the info may have removed since the details loaded.
            onAddMembers = { reload++; pane = SheetMode.AddMembers }.takeIf { d?.canAddMembers == true || manager },
            onOpenInviteLink = { pane = SheetMode.InviteLink }.takeIf { manager || d?.canInviteByLink == true },
            onOpenTopics = { topics = true }.takeIf { d?.forumEnabled == true },
            onOpenMedia = { media = true },
            onOpenStats = { stats = true }.takeIf { d?.isChannel == true && manager },
        )
    }
    // The owner leaves only after handing the group over; the job has left already, so the chat is only dropped.
    OwnerLeaveSheets(groupId, api, d?.title.orEmpty(), d?.isChannel == true, d?.members.orEmpty(), ownerLeave) {
        // Runs once the handover and leave succeeded, so only the local chat is dropped before
        // closing.
        vm.deleteGroup("g_$groupId"); onClosed()
    }
}

/**
 * The owner's leave: LeaveGroupSheet ([shown]) offers to hand the group over and leave; its button opens
 * OwnershipSheetContent, whose row hands the group over to that member and leaves it, then [onLeft].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OwnerLeaveSheets(groupId: Int, api: ApiClient, title: String, channel: Boolean, members: List<GroupMember>,
    shown: MutableState<Boolean>, onLeft: () -> Unit) {
    // Both sheets share these states: LeaveGroupSheet switches to the picker through picker, and
    // busy marks a handover in progress.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val transferMode = remember { mutableStateOf(false) }
    // While busy is true the picker sheet ignores dismiss requests, so a running handover keeps
    // its sheet.
    val busy = remember { mutableStateOf(false) }
    val picker = remember { mutableStateOf(false) }
    // Keyed by channel, so a change of the group's kind gives the sheets a fresh state with the
    // new value.
    val isChannel = remember(channel) { mutableStateOf(channel) }
    // Gives the sheet a state that always holds the latest title passed in.
    val name = rememberUpdatedState(title)
    // The sheet shows while shown is true; dismissing it only clears that flag.
    if (shown.value) ModalBottomSheet(onDismissRequest = { shown.value = false }, containerColor = TgBg) {
        with(LeaveGroupSheet(transferMode, context, TgSecondary.copy(alpha = 0.15f), isChannel, name, shown, busy, picker)) { invoke() }
    }
    if (picker.value) ModalBottomSheet(onDismissRequest = { if (!busy.value) picker.value = false }, containerColor = TgBg) {
        // The member list is wrapped in a state remembered per list, so a newly loaded list
        // replaces it.
        OwnershipSheetContent(transferMode, isChannel, remember(members) { mutableStateOf(members) }, scope, api, groupId,
            "g_$groupId", context, onLeft, {}, busy, picker)(this)
    }
}

/**
 * The group/channel editor: title, description and photo (saved on back), and by role the type and
 * public link, comments, topics, member permissions, join requests, ownership handover, clearing,
 * leaving and deleting, in the panes of [GroupEditPaneContent].
 */
@Composable
fun GroupEditScreen(groupId: Int, apiClient: ApiClient, onBack: () -> Unit, onLeft: () -> Unit, onDeleted: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Group type flags and the public name live in this private preferences file, keyed per group
    // id.
    val preferences = remember { context.getSharedPreferences("twin_group_settings", Context.MODE_PRIVATE) }
    val pane = remember { mutableStateOf(GroupEditPane.Main) }
    val title = remember { mutableStateOf("") }
    val originalTitle = remember { mutableStateOf("") }
    val about = remember { mutableStateOf("") }
    val originalAbout = remember { mutableStateOf("") }
    val isChannel = remember { mutableStateOf(false) }
    val isPublic = remember { mutableStateOf(false) }
    val requiresApproval = remember { mutableStateOf(false) }
    val isProtected = remember { mutableStateOf(false) }
    val joinRequestCount = remember { mutableStateOf(0) }
    val members = remember { mutableStateOf<List<GroupMember>>(emptyList()) }
    val isSaving = remember { mutableStateOf(false) }
    val pickedAvatar = remember { mutableStateOf<android.net.Uri?>(null) }
    val avatarUrl = remember { mutableStateOf<String?>(null) }
    val isOwner = remember { mutableStateOf(false) }
    val isAdmin = remember { mutableStateOf(false) }
    val commentsEnabled = remember { mutableStateOf(true) }
    val forumEnabled = remember { mutableStateOf(false) }
    val showTransferOwner = remember { mutableStateOf(false) }
    val showClearHistory = remember { mutableStateOf(false) }
    val showLeave = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }
    var links by remember { mutableStateOf(emptyList<String>()) }
    var verified by remember { mutableStateOf(false) }
    var reload by remember { mutableIntStateOf(0) }
    // Reruns on each reload++ from a pane or from the handover.
    LaunchedEffect(groupId, reload) {
        runCatching { withContext(Dispatchers.IO) { apiClient.getGroupDetails(groupId) } }.onSuccess { d ->
            if (reload == 0) {
                title.value = d.title; originalTitle.value = d.title; about.value = d.description; originalAbout.value = d.description
            }
            isChannel.value = d.isChannel; isPublic.value = d.isPublic; requiresApproval.value = d.joinRequestsEnabled
            joinRequestCount.value = d.pendingJoinRequests; members.value = d.members; avatarUrl.value = d.avatarUrl
            isOwner.value = d.iAmCreator; isAdmin.value = d.iAmAdmin; commentsEnabled.value = d.commentsEnabled
            forumEnabled.value = d.forumEnabled; verified = d.isVerified
            // Keeps the public name and the invite URL that are not blank, in that order; with
            // both blank the list is empty.
            links = listOfNotNull(d.publicUsername.takeIf { it.isNotBlank() }, d.inviteUrl.takeIf { it.isNotBlank() })
        }.onFailure { ProfileCache.showErrorIfOnline(context, it as? Exception ?: Exception(it), "Не удалось загрузить") }
    }
    // A picked photo becomes the group's avatar at once.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // Set before the upload so the picked photo can show at once; a failed upload leaves
            // it set.
            pickedAvatar.value = uri
            scope.launch {
                runCatching {
                    withContext(Dispatchers.IO) {
                        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)
                        // Uploads the bytes with the type the content resolver reports, or
                        // image/jpeg when it reports none.
                        ApiClient.updateGroup(apiClient, groupId, avatar = bytes, avatarMime = context.contentResolver.getType(uri) ?: "image/jpeg")
                    }
                }.onFailure { ProfileCache.showErrorIfOnline(context, it as? Exception ?: Exception(it), "Не удалось обновить фото") }
            }
        }
    }
    // Leaving a sub-pane returns to the main pane and reloads; back on the main pane saves first,
    // and saveGroupChanges calls onBack only when nothing changed or the save succeeded.
    if (pane.value != GroupEditPane.Main) BackHandler { pane.value = GroupEditPane.Main; reload++ }
    else BackHandler { saveGroupChanges(verified, context, onBack, scope, isSaving, originalTitle, title, isChannel, about, originalAbout, groupId, {}, apiClient) }
    Column(Modifier.fillMaxSize().background(TgBg)) {
        AnimatedContent(targetState = pane.value, label = "groupEditPane") { target ->
            GroupEditPaneContent(
                target, groupId, apiClient, { reload++ }, links, isPublic, requiresApproval, isProtected, preferences, scope,
                joinRequestCount, members, pane, title, verified, originalTitle, context, isChannel, about, originalAbout, onBack,
                isSaving, Color(0xFFFFFFFF), Color(0xFFFFFFFF), "g_$groupId", picker, pickedAvatar, avatarUrl, isOwner,
                commentsEnabled, isAdmin, showTransferOwner, showClearHistory, showLeave, showDelete, forumEnabled,
            )
        }
    }
    val channel = isChannel.value
    if (showTransferOwner.value) {
        // Remembered inside the dialog branch, so it starts false each time the dialog opens;
        // while true the rows take no taps.
        val sending = remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = { showTransferOwner.value = false },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showTransferOwner.value = false }) { Text("Отмена") } },
            title = { Text("Передать права владельца") },
            text = {
                Column {
                    // Candidates exclude the current user and the creator, the same filter
                    // openTransferOwner uses to decide whether to open this dialog.
                    members.value.filter { !it.isYou && !it.isCreator }.forEach { m ->
                        Text(m.fullName.ifBlank { m.username }, Modifier.fillMaxWidth().clickable(enabled = !sending.value) {
                            sending.value = true
                            scope.launch {
                                // The job gets the reload and onLeft callbacks and the dialog and
                                // sending states to work with.
                                LeaveOrTransferOwnerJob(context, apiClient, groupId, "g_$groupId", m, false, { reload++ }, onLeft,
                                    showTransferOwner, showTransferOwner, sending)()
                            }
                        }.padding(vertical = 12.dp))
                    }
                }
            },
        )
    }
    if (showClearHistory.value) ConfirmDialog(if (channel) "Стереть посты?" else "Стереть переписку?", "Стереть", showClearHistory) {
        scope.launch {
            // Clears through the chat action "clear_history" on the group's chat id; the toast
            // follows only a success.
            runCatching { withContext(Dispatchers.IO) { apiClient.performChatAction("g_$groupId", "clear_history") } }
                .onSuccess { Toast.makeText(context, "История очищена", Toast.LENGTH_SHORT).show() }
                .onFailure { ProfileCache.showErrorIfOnline(context, it as? Exception ?: Exception(it), "Не удалось очистить историю") }
        }
    }
    // The owner always gets OwnerLeaveSheets, which shows only while showLeave is set and ends
    // with onDeleted after the handover; anyone else gets a plain confirmation that calls onLeft.
    if (isOwner.value) OwnerLeaveSheets(groupId, apiClient, title.value, channel, members.value, showLeave, onDeleted)
    else if (showLeave.value) ConfirmDialog(if (channel) "Выйти из канала?" else "Выйти из группы?", "Выйти", showLeave, onLeft)
    // Deleting also only asks for confirmation here; the delete itself is in onDeleted.
    if (showDelete.value) ConfirmDialog(if (channel) "Удалить канал?" else "Удалить группу?", "Удалить", showDelete, onDeleted)
}

/**
 * Hides itself before running onConfirm; dismissing or cancelling only hides it. The confirm label
 * is drawn in red.
 */
@Composable
private fun ConfirmDialog(question: String, action: String, shown: androidx.compose.runtime.MutableState<Boolean>, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = { shown.value = false },
        confirmButton = { TextButton(onClick = { shown.value = false; onConfirm() }) { Text(action, color = Color(0xFFE53935)) } },
        dismissButton = { TextButton(onClick = { shown.value = false }) { Text("Отмена") } },
        title = { Text(question) },
    )
}
