/*
 * Builds the Compose profile screen for a group or channel, together with the rows, cards and
 * sheets it is made of and a few text helpers for counts and links. GroupInfoScreen first writes
 * its arguments into GroupDetailsCache and takes the cached entry, or a locally built
 * GroupDetails, as the starting details. It then reloads them through ApiClient.getGroup on entry,
 * after returning from a sub-pane and after a member is removed. Its state flags choose what is
 * drawn: the Info pane, the invite-link pane, the channel subscribers list, the options menu, the
 * QR dialog and the confirmation sheets. Those sheets either call ApiClient and show a Toast on
 * failure, or hand the action to the parent's callbacks.
 */
package app.ui.profile

import android.support.v4.media.session.b_2
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.outlined.ExitToApp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.AdminPanelSettings
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.PermMedia
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.GroupDetails
import app.api.GroupMember
import app.chat.ChatPreview
import app.chat.GroupDetailsCache
import app.ui.components.AvatarBubble
import app.ui.profile.InviteQrDialog
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.launch

@Composable
private fun GroupActionChip(modifier: Modifier = Modifier, icon: ImageVector, label: String, onClick: () -> Unit) {
    // Square action button for the row under the avatar. The background is dark or light according
    // to the theme, and the icon and label both use the brand color. The caller's modifier comes
    // first in the chain, so a weight passed in sizes the chip before it is clipped and given its
    // background.
    val bg = Color(if (flicktyThemeColors.isDark) 0xFF1C1F26 else 0xFFF2F3F5)
    Column(
        modifier.clip(RoundedCornerShape(14.dp)).background(bg).clickable(onClick = onClick).padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, null, Modifier.size(22.dp), tint = brandColor)
        Spacer(Modifier.height(6.dp))
        Text(label, color = brandColor, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChannelAboutCard(
    title: String,
    subtitle: String,
    onCopy: () -> Unit,
    onOpen: () -> Unit,
    onQr: () -> Unit,
) {
    // Channel card with an optional description block above an optional invite-link block. A blank
    // string hides its block completely, and the 16dp gap between the blocks appears only when
    // both are shown, so a card holding one block has no gap at the top or bottom.
    val bg = Color(if (flicktyThemeColors.isDark) 0xFF1C1F26 else 0xFFFFFFFF)
    val titleBlank = title.isBlank()
    val subtitleBlank = subtitle.isBlank()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(bg)
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        if (!titleBlank) {
            Text(title, color = tgText, fontSize = 16.sp, lineHeight = 22.sp)
            Spacer(Modifier.height(4.dp))
            Text("Описание", color = tgSecondary, fontSize = 13.sp)
        }
        if (!titleBlank && !subtitleBlank) {
            Spacer(Modifier.height(16.dp))
        }
        if (!subtitleBlank) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The link text takes the remaining width through weight(1f), so a long link is
                // cut to two lines with an ellipsis and never pushes the 40dp QR button out of the
                // row. A tap calls onCopy and a long press calls onOpen.
                Column(
                    Modifier
                        .weight(1f)
                        .combinedClickable(onLongClick = onOpen, onClick = onCopy)
                ) {
                    Text(subtitle, color = tgText, fontSize = 16.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                    Spacer(Modifier.height(4.dp))
                    Text("Ссылка-приглашение", color = tgSecondary, fontSize = 13.sp)
                }
                Spacer(Modifier.width(8.dp))
                Box(
                    Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onQr),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Filled.QrCode2, "QR-код", Modifier.size(24.dp), tint = brandColor)
                }
            }
        }
    }
}

@Composable
private fun ChannelSubscribersScreen(
    group: GroupDetails?,
    canManage: Boolean,
    onBack: () -> Unit,
    onOpenMember: (GroupMember) -> Unit,
    onMemberLongClick: (GroupMember) -> Unit,
) {
    // Full-screen list that GroupInfoScreen draws in place of the Info pane for a channel. A null
    // group, or one with no members, shows the empty-state text and does not fall through to an
    // empty card.
    val bg = Color(if (flicktyThemeColors.isDark) 0xFF1C1F26 else 0xFFFFFFFF)
    val list = group?.members ?: emptyList()
    Column(
        Modifier
            .fillMaxSize()
            .background(tgBg)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RoundHeaderButton(Icons.AutoMirrored.Filled.ArrowBack, onBack)
            Column(Modifier.padding(start = 4.dp)) {
                Text("Подписчики", color = tgText, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                // The header count prefers the server's memberCount and uses the loaded list size
                // only when memberCount is zero or negative. For example, memberCount 0 with 3
                // loaded members shows "3 подписчика". When both are zero the count line is left
                // out.
                val count = if (group != null && group.memberCount > 0) group.memberCount else list.size
                if (count > 0) {
                    Text(formatSubscribers(count), color = tgSecondary, fontSize = 13.sp)
                }
            }
        }
        if (list.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
                Text("Пока нет подписчиков", color = tgSecondary, fontSize = 15.sp)
            }
        } else {
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 24.dp)
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(bg)
                ) {
                    // A divider is drawn after every row except the last, so n members get n-1
                    // dividers. A long press is forwarded only when canManage is true, which means
                    // a long press from a non-manager does nothing.
                    list.forEachIndexed { i, member ->
                        MemberRow(
                            member = member,
                            isChannel = true,
                            onClick = { onOpenMember(member) },
                            onLongClick = { if (canManage) onMemberLongClick(member) }
                        )
                        if (i < list.lastIndex) InfoCardDivider(72.dp)
                    }
                }
            }
        }
    }
}

@Composable
private fun RoundHeaderButton(icon: ImageVector, onClick: () -> Unit) {
    // Circular 40dp tap target used for the back and menu buttons in every header on this screen.
    // The icon has no content description, so screen readers get only the click action.
    Box(
        Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, null, tint = tgText)
    }
}

@Composable
private fun InfoCardDivider(startPadding: Dp = 56.dp) {
    // Hairline 0.5dp separator drawn at 25% of the secondary color. The start padding indents it
    // past the row's leading content. Member lists pass 72dp, just beyond the 70dp that
    // MemberRow's 14dp padding, 44dp avatar and 12dp spacer take up.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(start = startPadding)
            .height(0.5.dp)
            .background(tgSecondary.copy(alpha = 0.25f))
    )
}

@Composable
private fun InfoNavRow(
    icon: ImageVector,
    title: String,
    subtitle: String? = null,
    value: String? = null,
    accent: Boolean = false,
    clickable: Boolean = true,
    onClick: () -> Unit,
) {
    // Rows with clickable set to false get neither a click handler nor a chevron, so they display
    // text only. Rows that are clickable report Role.Button to accessibility services.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .then(if (clickable) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, Modifier.size(22.dp), tint = brandColor)
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = tgText, fontSize = 16.sp)
            // A null or blank subtitle, and likewise a blank value, is left out completely. No
            // spacer is drawn for it, so the title stays vertically centered.
            if (subtitle != null && !subtitle.isBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(subtitle, color = tgSecondary, fontSize = 13.sp)
            }
        }
        if (value != null && !value.isBlank()) {
            Text(
                value,
                color = if (accent) brandColor else tgSecondary,
                fontSize = 15.sp,
                fontWeight = if (accent) FontWeight.Medium else FontWeight.Normal
            )
            // The 4dp gap is needed only when a chevron follows the value. A non-clickable row
            // ends right at the value text.
            if (clickable) {
                Spacer(Modifier.width(4.dp))
            }
        }
        if (clickable) {
            Icon(Icons.Outlined.ChevronRight, null, Modifier.size(20.dp), tint = tgSecondary)
        }
    }
}

@Composable
private fun MemberActionRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    // Brand-colored action row without a chevron. On this screen it is used only for the admin's
    // add-members entry.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, Modifier.size(22.dp), tint = brandColor)
        Spacer(Modifier.width(14.dp))
        Text(label, color = brandColor, fontSize = 16.sp)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun MemberRow(
    member: GroupMember,
    isChannel: Boolean = false,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // Tap and long press go to separate callbacks. Callers put the opening of the member's profile
    // on the tap and the admin removal dialog on the long press.
    Row(
        Modifier
            .fillMaxWidth()
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarBubble(
            title = member.username,
            avatarColor = b_2.d("u_" + member.id),
            size = 44.dp,
            photoUrl = member.avatarUrl
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name Text uses weight with fill false, so a long name is cut off with an
                // ellipsis and the admin badge after it stays visible. A short name does not
                // stretch to push the badge to the far edge.
                val name = if (member.isYou) "${member.username} (вы)" else member.username
                Text(
                    name,
                    Modifier.weight(1f, fill = false),
                    color = tgText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A creator also gets the admin badge, even when isAdmin is false.
                if (member.isCreator || member.isAdmin) {
                    Spacer(Modifier.width(6.dp))
                    Text("админ", color = brandColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
            }
            Text(
                when {
                    member.isCreator && isChannel -> "Владелец канала"
                    member.isCreator -> "Создатель группы"
                    member.isAdmin -> "Администратор"
                    isChannel -> "подписчик"
                    else -> "участник"
                },
                color = tgSecondary,
                fontSize = 13.sp
            )
        }
    }
}

@Composable
private fun SheetItem(icon: ImageVector, label: String, danger: Boolean = false, onClick: () -> Unit) {
    // Destructive items such as leave and delete turn both the icon and the label red. All other
    // items use the normal text color.
    val color = if (danger) Color(0xFFE53935) else tgText
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, Modifier.size(22.dp), tint = color)
        Spacer(Modifier.width(14.dp))
        Text(label, color = color, fontSize = 16.sp)
    }
}

internal fun formatParticipants(count: Int): String {
    // Picks the Russian plural form from the last two digits. 11 to 14 always take the genitive
    // plural, then a last digit of 1 takes the singular, and 2 to 4 take the paucal form. For
    // example, 21 gives "21 участник", 112 gives "112 участников" and 3 gives "3 участника".
    // Negative input is clamped to 0, which falls to the else branch and gives "0 участников".
    val n = count.coerceAtLeast(0)
    val word = when {
        n % 100 in 11..14 -> "участников"
        n % 10 == 1 -> "участник"
        n % 10 in 2..4 -> "участника"
        else -> "участников"
    }
    return "$n $word"
}

internal fun formatSubscribers(count: Int): String {
    // Follows the same plural rules as formatParticipants with the subscriber word forms. For
    // example, 1 gives "1 подписчик", 14 gives "14 подписчиков" and 22 gives "22 подписчика".
    val n = count.coerceAtLeast(0)
    val word = when {
        n % 100 in 11..14 -> "подписчиков"
        n % 10 == 1 -> "подписчик"
        n % 10 in 2..4 -> "подписчика"
        else -> "подписчиков"
    }
    return "$n $word"
}

fun parseSubscriberCount(subtitle: String): Int {
    // Reads only the first run of digits in the trimmed subtitle, so a grouped number such as "1
    // 234" yields 1. Text with no digits yields 0.
    val match = Regex("(\\d+)").find(subtitle.trim()) ?: return 0
    // A digit run too large for Int makes toIntOrNull return null, and the function then returns 0
    // instead of throwing.
    return match.groupValues[1].toIntOrNull()?.coerceAtLeast(0) ?: 0
}

private fun profileLink(fallback: String, username: String): String {
    // A handle is normalised by trimming, dropping one leading @ and lowercasing, so "@Alice "
    // becomes "alice".
    val handle = username.trim().removePrefix("@").lowercase()
    if (handle.isNotBlank()) {
        return "chatapp.example/u/$handle"
    }
    return fallback.trim().removePrefix("https://").removePrefix("http://").removePrefix("www.").trimEnd('/')
}

private fun buildGroupInfo(
    groupId: Int,
    title: String,
    subtitle: String?,
    memberCount: Int,
    isAdmin: Boolean,
    isChannel: Boolean,
    canInvite: Boolean,
    canManageInvite: Boolean,
): GroupDetails? {
    // Non-positive ids produce no details at all, so the caller keeps a null group.
    if (groupId <= 0) return null
    // A blank title becomes the generic "Канал" or "Группа" label, so the headers and sheets never
    // show an empty name.
    val t = title.trim().ifBlank { if (isChannel) "Канал" else "Группа" }
    val count = memberCount.coerceAtLeast(0)
    // isCreator and canCreateInvite are both set from isAdmin, and in a channel only an admin can
    // send. Mute and pinning start off, and no members are set here.
    return GroupDetails(
        id = groupId,
        title = t,
        subtitle = subtitle,
        memberCount = count,
        isAdmin = isAdmin,
        isCreator = isAdmin,
        canCreateInvite = isAdmin,
        isChannel = isChannel,
        canSend = if (isChannel) isAdmin else true,
        isMuted = false,
        pinNewMessages = false,
        canInvite = canInvite,
        canManageInvite = canManageInvite && !canInvite,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupInfoScreen(
    groupId: Int,
    api: ApiClient,
    chats: List<ChatPreview> = emptyList(),
    isMuted: Boolean = false,
    title: String = "",
    subtitle: String? = null,
    memberCount: Int = 0,
    isAdmin: Boolean = false,
    canInvite: Boolean = false,
    canManageInvite: Boolean = false,
    isChannel: Boolean = false,
    onBack: () -> Unit,
    onOpenMember: (GroupMember) -> Unit,
    onMutedChange: (Boolean) -> Unit = {},
    onLeaveGroup: () -> Unit,
    onDeleteGroup: () -> Unit,
    onHistoryCleared: () -> Unit = {},
    onOpenLink: (String) -> Unit = {},
    onOpenMessages: () -> Unit = onBack,
    onOpenMedia: () -> Unit = {},
    onSearch: () -> Unit = {},
    onEdit: (() -> Unit)? = null,
    onOpenAdmins: (() -> Unit)? = null,
    onOpenStats: (() -> Unit)? = null,
    onAddMembers: (() -> Unit)? = null,
    onOpenInviteLink: (() -> Unit)? = null,
    onOpenTopics: (() -> Unit)? = null,
) {
    // Main entry composable. The arguments give the first details shown and the callbacks hand
    // navigation and destructive actions to the caller. Everything else is local state that lives
    // only while this screen is in composition.
    val themeColors = flicktyThemeColors
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Key of the form "g_" followed by the id. It seeds the header avatar color, is passed to the
    // channel tabs section, and names the chat when history is cleared.
    val chatKey = remember(groupId) { "g_$groupId" }
    // A channel is assumed when either the argument or an earlier cached entry says so. This keeps
    // the channel layout even when the caller passes isChannel = false.
    val channel = isChannel || GroupDetailsCache.get(groupId)?.isChannel == true

    // Seeds the cache from the screen arguments and falls back to a locally built entry.
    val initialGroup = remember(groupId, title, subtitle, memberCount, isAdmin, canInvite, canManageInvite, channel) {
        // Membership is true when the id matches an entry in the chats list. It is false only when
        // a cached entry already marks the user as a non-member. In every other case it is passed
        // as null.
        val inChats = chats.any { b_2.o(it.id) == groupId }
        val invite = canInvite || GroupDetailsCache.get(groupId)?.canInvite == true
        val manageInvite = canManageInvite || GroupDetailsCache.get(groupId)?.canManageInvite == true
        val member: Boolean? = if (inChats) {
            true
        } else {
            val cached = GroupDetailsCache.get(groupId)
            if (cached != null && !cached.isMember) false else null
        }
        // The cache is written before it is read back, so the value returned here reflects the
        // arguments just passed. buildGroupInfo runs only when the cache still has no entry for
        // this id.
        GroupDetailsCache.update(groupId, title, subtitle, memberCount, isAdmin, channel, invite, manageInvite, member)
        GroupDetailsCache.get(groupId) ?: buildGroupInfo(
            groupId,
            if (title.isBlank()) (if (channel) "Канал" else "Группа") else title,
            subtitle,
            memberCount,
            isAdmin,
            channel,
            canInvite,
            canManageInvite && !canInvite,
        )
    }

    // loading, loadFailed, inviteLink, group and muted are keyed on groupId, so they reset when
    // another group is shown. Changes to the other arguments alone do not replace group or muted
    // after the first composition.
    var loading by remember(groupId) { mutableStateOf(false) }
    var loadFailed by remember(groupId) { mutableStateOf(false) }
    var inviteLink by remember(groupId) { mutableStateOf<String?>(null) }
    var group by remember(groupId) { mutableStateOf(initialGroup) }
    var muted by remember(groupId) { mutableStateOf(isMuted) }
    // These UI flags are not keyed, so an open sheet or pane would carry over if groupId changed
    // while the screen stayed in composition.
    var showSubscribers by remember { mutableStateOf(false) }
    var showMenu by remember { mutableStateOf(false) }
    var showQr by remember { mutableStateOf(false) }
    var showReport by remember { mutableStateOf(false) }
    var reportSending by remember { mutableStateOf(false) }
    var showLeave by remember { mutableStateOf(false) }
    var showDelete by remember { mutableStateOf(false) }
    var showClearHistory by remember { mutableStateOf(false) }
    var clearingHistory by remember { mutableStateOf(false) }
    var selectedMember by remember { mutableStateOf<GroupMember?>(null) }
    var removingMember by remember { mutableStateOf(false) }
    var pane by remember { mutableStateOf(GroupInfoPane.Info) }

    // Each sheet keeps its own state with skipPartiallyExpanded, so every sheet opens fully
    // expanded and independently of the others.
    val menuSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val clearHistorySheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val deleteSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val leaveSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val reportSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    fun refresh() {
        // The fetch runs on the screen's coroutine scope. A failed or null result keeps whatever
        // details are already shown and marks the load as failed only when there is nothing to
        // show.
        scope.launch {
            loading = true
            val fresh = runCatching { api.getGroup(groupId) }.getOrNull()
            if (fresh != null) {
                group = fresh
                // Fresh data overwrites the local inviteLink too, so a link from an earlier load
                // is replaced by the server's current value, null included.
                inviteLink = fresh.inviteLink
                loadFailed = false
            } else {
                loadFailed = group == null
            }
            loading = false
        }
    }

    fun openInviteLink() {
        val current = group
        // The invite pane opens when a link already exists or when the loaded details allow
        // creating or owning one. Otherwise a short Toast is shown and the pane stays unchanged.
        if ((current?.inviteLink ?: "").isBlank()) {
            if (current == null || !current.canCreateInvite) {
                if (current == null || !current.isCreator) {
                    Toast.makeText(context, "Ссылка недоступна", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
        pane = GroupInfoPane.InviteLink
    }

    // Runs once on first composition and again each time groupId changes. It starts the first
    // network reload on top of the cached or built details.
    LaunchedEffect(groupId) { refresh() }

    // Back from a sub-pane returns to Info and reloads, so details changed there show up. Only on
    // the Info pane, with the subscribers list closed, does back leave the screen.
    BackHandler {
        if (pane != GroupInfoPane.Info) {
            pane = GroupInfoPane.Info
            refresh()
        } else if (showSubscribers) {
            showSubscribers = false
        } else {
            onBack()
        }
    }

    Box(Modifier.fillMaxSize().background(tgBg)) {
        // Cross-fades between the Info and InviteLink panes. The content reads the target argument
        // rather than pane, so the outgoing pane keeps drawing its own layout while it fades.
        AnimatedContent(
            targetState = pane,
            modifier = Modifier.fillMaxSize().background(tgBg),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "groupInfoPane"
        ) { target ->
            val current = group
            // profileLink is given an empty username, so it always cleans the fallback link. The
            // link loaded by refresh is preferred over the one in group, and an empty string
            // results when neither exists.
            val link = profileLink(inviteLink ?: current?.inviteLink ?: "", "")
            when (target) {
                GroupInfoPane.InviteLink -> Column(
                    Modifier
                        .fillMaxSize()
                        .statusBarsPadding()
                        .navigationBarsPadding()
                ) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .padding(end = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RoundHeaderButton(Icons.AutoMirrored.Filled.ArrowBack) { pane = GroupInfoPane.Info }
                        Text("Ссылка-приглашение", color = tgText, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                    }
                    // The cleaned link is used as the row title, and tapping it passes that same
                    // string to onOpenLink.
                    InfoNavRow(Icons.Outlined.Link, link) { onOpenLink(link) }
                }
                else -> if (showSubscribers) {
                    // The subscribers list replaces the whole Info layout while showSubscribers is
                    // set. Its management permission comes from the isAdmin argument, not from the
                    // loaded details.
                    ChannelSubscribersScreen(
                        current,
                        isAdmin,
                        { showSubscribers = false },
                        onOpenMember,
                        { selectedMember = it },
                    )
                } else {
                    Column(
                        Modifier
                            .fillMaxSize()
                            .statusBarsPadding()
                            .navigationBarsPadding()
                    ) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .height(52.dp)
                                .padding(end = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RoundHeaderButton(Icons.AutoMirrored.Filled.ArrowBack, onBack)
                            Spacer(Modifier.weight(1f))
                            RoundHeaderButton(Icons.Filled.MoreVert) { showMenu = true }
                        }
                        Column(
                            Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 24.dp)
                        ) {
                            // Before any details exist, the name and count come from the screen
                            // arguments. Once group is set, its values are used.
                            val name = current?.title ?: title
                            val count = current?.memberCount ?: memberCount
                            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                                AvatarBubble(title = name, avatarColor = b_2.d(chatKey), size = 96.dp)
                                Spacer(Modifier.height(12.dp))
                                Text(name, color = tgText, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
                                Text(
                                    if (channel) formatSubscribers(count) else formatParticipants(count),
                                    color = tgSecondary,
                                    fontSize = 14.sp
                                )
                            }
                            Spacer(Modifier.height(16.dp))
                            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                GroupActionChip(Modifier.weight(1f), Icons.AutoMirrored.Outlined.Chat, "Сообщения", onOpenMessages)
                                GroupActionChip(
                                    Modifier.weight(1f),
                                    if (muted) Icons.Filled.NotificationsOff else Icons.Filled.Notifications,
                                    if (muted) "Включить" else "Выключить",
                                ) {
                                    // The local flag is flipped first so the icon and label switch
                                    // at once. The caller is then told the new value, and its own
                                    // isMuted is not read again for this groupId.
                                    muted = !muted
                                    onMutedChange(muted)
                                }
                                GroupActionChip(Modifier.weight(1f), Icons.Outlined.Search, "Поиск", onSearch)
                            }
                            if (channel) {
                                Spacer(Modifier.height(16.dp))
                                // Both texts can be blank, so this card may be empty apart from
                                // its background. A tap on the link opens the invite pane, a long
                                // press opens the link directly, and the QR button raises the QR
                                // dialog.
                                ChannelAboutCard(
                                    title = current?.subtitle ?: subtitle ?: "",
                                    subtitle = link,
                                    onCopy = { openInviteLink() },
                                    onOpen = { onOpenLink(link) },
                                    onQr = { showQr = true }
                                )
                            }
                            Spacer(Modifier.height(16.dp))
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(Color(if (themeColors.isDark) 0xFF1C1F26 else 0xFFFFFFFF))
                            ) {
                                InfoNavRow(Icons.Outlined.PermMedia, "Медиа", onClick = onOpenMedia)
                                // Each optional row appears only when the caller supplies its
                                // callback. A divider is drawn before each one, so neighbouring
                                // rows are always separated, whichever ones are missing.
                                onEdit?.let { InfoCardDivider(); InfoNavRow(Icons.Outlined.Edit, "Изменить", onClick = it) }
                                onOpenAdmins?.let { InfoCardDivider(); InfoNavRow(Icons.Outlined.AdminPanelSettings, "Администраторы", onClick = it) }
                                onOpenStats?.let { InfoCardDivider(); InfoNavRow(Icons.Outlined.BarChart, "Статистика", onClick = it) }
                                onOpenInviteLink?.let { InfoCardDivider(); InfoNavRow(Icons.Outlined.Link, "Пригласить по ссылке", onClick = it) }
                                onOpenTopics?.let { InfoCardDivider(); InfoNavRow(Icons.Outlined.Forum, "Темы", onClick = it) }
                                InfoCardDivider()
                                // Channels show one subscribers row that opens the full list.
                                // Groups list their loaded members inline in this card.
                                if (channel) {
                                    InfoNavRow(
                                        Icons.Outlined.Group,
                                        "Подписчики",
                                        value = count.toString(),
                                        onClick = { showSubscribers = true }
                                    )
                                } else {
                                    if (isAdmin) {
                                        // invoke() returns Unit when a callback is present, so the
                                        // elvis branch runs only when onAddMembers is null. In
                                        // that case the tap falls back to the invite-link pane.
                                        MemberActionRow(Icons.Outlined.PersonAdd, "Добавить участников") { onAddMembers?.invoke() ?: openInviteLink() }
                                    }
                                    (current?.members ?: emptyList()).forEach { member ->
                                        InfoCardDivider(72.dp)
                                        // Only callers passing isAdmin = true can long-press a
                                        // member to open the removal dialog. Everyone else gets a
                                        // plain tap that opens the profile.
                                        MemberRow(
                                            member = member,
                                            onClick = { onOpenMember(member) },
                                            onLongClick = { if (isAdmin) selectedMember = member }
                                        )
                                    }
                                }
                            }
                            // A channel's photo, link, poll and similar-channel tabs under its rows; "Показать все" opens the media.
                            if (channel) {
                                Spacer(Modifier.height(18.dp))
                                // The selection callback stores a pending chat id of the form "g_"
                                // followed by the chosen group's id on the main activity. It does
                                // this only when the context is that activity, and otherwise the
                                // selection does nothing.
                                ChannelProfileTabsSection(chatKey, groupId, name, current?.subtitle ?: subtitle ?: "", api,
                                    Color(if (themeColors.isDark) 0xFF1C1F26 else 0xFFFFFFFF),
                                    { (context as? me.twin.app.MainActivity)?.pendingChatId = "g_${it.groupId}" }, onOpenMedia)
                            }
                        }
                    }
                }
            }
        }

        // The QR dialog shows only on the Info pane and only when a non-blank share link is
        // loaded. If there is no share link, showQr stays true but nothing is drawn.
        if (pane == GroupInfoPane.Info && showQr) {
            val qrLink = group?.shareLink
            if (!(qrLink ?: "").isBlank()) {
                val qrTitle = (group?.title ?: "").ifBlank { "Канал" }
                InviteQrDialog(qrTitle, group?.shareLink ?: "", true, { showQr = false })
            }
        }

        if (pane == GroupInfoPane.Info && showMenu) {
            // canManage can be true only for channels, so in a plain group the invite and delete
            // items never appear in this menu. The user counts as a manager through the creator or
            // admin flags, or through their own member entry.
            val isChannelGroup = group?.isChannel == true
            val canManage = isChannelGroup && (
                group?.isCreator == true ||
                    group?.isAdmin == true ||
                    group?.members?.any { it.isYou && (it.isCreator || it.isAdmin) } == true
                )
            ModalBottomSheet(
                onDismissRequest = { showMenu = false },
                sheetState = menuSheetState,
                containerColor = if (themeColors.isDark) Color(0xFF1C1F26) else Color.White,
            ) {
                Column(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                    if (canManage) {
                        SheetItem(Icons.Outlined.Link, "Ссылка-приглашение") {
                            // Each item closes the menu before opening the next sheet or pane, so
                            // two sheets are never stacked.
                            showMenu = false
                            openInviteLink()
                        }
                    }
                    SheetItem(Icons.Outlined.DeleteSweep, "Очистить историю") {
                        showMenu = false
                        showClearHistory = true
                    }
                    SheetItem(Icons.Outlined.Flag, "Пожаловаться") {
                        showMenu = false
                        showReport = true
                    }
                    SheetItem(
                        Icons.AutoMirrored.Outlined.ExitToApp,
                        if (isChannelGroup) "Покинуть канал" else "Покинуть группу",
                        danger = true
                    ) {
                        showMenu = false
                        showLeave = true
                    }
                    if (canManage) {
                        SheetItem(
                            Icons.Outlined.Delete,
                            if (isChannelGroup) "Удалить канал" else "Удалить группу",
                            danger = true
                        ) {
                            showMenu = false
                            showDelete = true
                        }
                    }
                }
            }
        }

        if (showReport) {
            val sheetColor = if (themeColors.isDark) Color(0xFF1C1F26) else Color(0xFFFFFFFF)
            // While the report request is in flight, dismissing the sheet is ignored and repeated
            // taps are dropped. This means only one report call runs at a time.
            ModalBottomSheet(
                onDismissRequest = { if (!reportSending) showReport = false },
                sheetState = reportSheetState,
                containerColor = sheetColor,
                dragHandle = {},
            ) {
                Column(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                    SheetItem(Icons.Outlined.Flag, "Пожаловаться", danger = true) {
                        if (!reportSending) {
                            reportSending = true
                            scope.launch {
                                // The outcome comes from whether the call threw an exception, not
                                // from any returned value.
                                val sent = runCatching { api.reportGroup(groupId) }.isSuccess
                                reportSending = false
                                showReport = false
                                Toast.makeText(
                                    context,
                                    if (sent) "Жалоба отправлена" else "Не удалось отправить жалобу",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
        }

        if (showClearHistory) {
            val sheetColor = if (themeColors.isDark) Color(0xFF1C1F26) else Color(0xFFFFFFFF)
            // A blank title falls back to a generic label, which is chosen from either the loaded
            // flag or the channel flag.
            var sheetTitle = group?.title ?: ""
            if (sheetTitle.isBlank()) {
                sheetTitle = if (group?.isChannel == true || channel) "Канал" else "Группа"
            }
            // History is cleared for everyone only when the loaded details mark the user as
            // creator. In every other case the clearing request is sent with forEveryone set to
            // false.
            val forEveryone = group?.isCreator == true
            ModalBottomSheet(
                onDismissRequest = { if (!clearingHistory) showClearHistory = false },
                sheetState = clearHistorySheetState,
                containerColor = sheetColor,
                dragHandle = {},
            ) {
                Column(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                    Text(
                        "Очистить историю «$sheetTitle»?",
                        Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                        color = tgText,
                        fontSize = 16.sp
                    )
                    SheetItem(Icons.Outlined.DeleteSweep, "Очистить историю", danger = true) {
                        if (!clearingHistory) {
                            clearingHistory = true
                            scope.launch {
                                // The sheet closes after the call whether it succeeded or failed.
                                // Only success notifies the parent, and failure shows a Toast
                                // instead.
                                val cleared = runCatching { api.clearHistory(chatKey, forEveryone) }.isSuccess
                                clearingHistory = false
                                showClearHistory = false
                                if (cleared) {
                                    onHistoryCleared()
                                } else {
                                    Toast.makeText(context, "Не удалось очистить историю", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
            }
        }

        if (showLeave) {
            val sheetColor = if (themeColors.isDark) Color(0xFF1C1F26) else Color(0xFFFFFFFF)
            // Unlike the clear-history and delete sheets, this fallback label looks only at the
            // loaded details' channel flag.
            var sheetTitle = group?.title ?: ""
            if (sheetTitle.isBlank()) {
                sheetTitle = if (group?.isChannel == true) "Канал" else "Группа"
            }
            val isChannelGroup = group?.isChannel == true
            ModalBottomSheet(
                onDismissRequest = { showLeave = false },
                sheetState = leaveSheetState,
                containerColor = sheetColor,
                dragHandle = {},
            ) {
                Column(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                    Text(
                        if (isChannelGroup) "Покинуть канал «$sheetTitle»?" else "Покинуть группу «$sheetTitle»?",
                        Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                        color = tgText,
                        fontSize = 16.sp
                    )
                    SheetItem(
                        Icons.AutoMirrored.Outlined.ExitToApp,
                        if (isChannelGroup) "Покинуть канал" else "Покинуть группу",
                        danger = true
                    ) {
                        // Leaving makes no request from this screen. The sheet closes and the
                        // parent's onLeaveGroup does the work.
                        showLeave = false
                        onLeaveGroup()
                    }
                }
            }
        }

        if (showDelete) {
            val sheetColor = if (themeColors.isDark) Color(0xFF1C1F26) else Color(0xFFFFFFFF)
            val isChannelGroup = group?.isChannel == true || channel
            val groupTitle = group?.title ?: ""
            val sheetTitle = if (groupTitle.isBlank()) {
                if (isChannelGroup) "Канал" else "Группа"
            } else {
                groupTitle
            }
            ModalBottomSheet(
                onDismissRequest = { showDelete = false },
                sheetState = deleteSheetState,
                containerColor = sheetColor,
                dragHandle = {},
            ) {
                Column(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                    Text(
                        if (isChannelGroup) "Удалить канал «$sheetTitle»?" else "Удалить группу «$sheetTitle»?",
                        Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                        color = tgText,
                        fontSize = 16.sp
                    )
                    SheetItem(
                        Icons.Outlined.Delete,
                        if (isChannelGroup) "Удалить канал" else "Удалить группу",
                        danger = true
                    ) {
                        // The pane is reset to Info before the parent is told, so any
                        // recomposition after deletion draws the Info pane and not a sub-pane.
                        showDelete = false
                        pane = GroupInfoPane.Info
                        onDeleteGroup()
                    }
                }
            }
        }

        // The state is copied into a local val so Kotlin can smart-cast it to non-null. This also
        // keeps the dialog tied to one member for the whole removal call.
        val member = selectedMember
        if (member != null) {
            AlertDialog(
                onDismissRequest = { if (!removingMember) selectedMember = null },
                confirmButton = {
                    TextButton(onClick = {
                        if (!removingMember) {
                            removingMember = true
                            scope.launch {
                                // A successful removal reloads the details so the removed member
                                // disappears from the lists. A failure leaves the list unchanged
                                // and shows a Toast.
                                val removed = runCatching { api.removeGroupMember(groupId, member.id) }.isSuccess
                                removingMember = false
                                selectedMember = null
                                if (removed) {
                                    refresh()
                                } else {
                                    Toast.makeText(context, "Не удалось удалить участника", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }) {
                        Text("Удалить", color = Color(0xFFE53935))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { if (!removingMember) selectedMember = null }) {
                        Text("Отмена")
                    }
                },
                title = { Text("Удалить участника?") },
                text = { Text(member.username) },
            )
        }
    }
}

/** Show or hide one of the info's sheets and dialogs (StateSetterAction's names for their flags). */
fun setOptionsSheetShown(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Each of these setters only writes the value into the given MutableState, exactly as assigning
 * state.value directly would. Compose then recomposes whatever reads that state.
 */
fun setDialogShown(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
fun setSheetShown(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
fun setPopupShown(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
fun setMembersSheetShown(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
fun setShareSheetShown(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
