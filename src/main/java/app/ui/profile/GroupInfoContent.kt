/*
 * Draws a group or channel profile sheet and picks one of nine screens from the sheet mode it is
 * given. The main screen covers three states: a spinner while details load, a message with a retry
 * action, and the full profile once GroupDetails is present in infoState. Navigation never calls a
 * router directly; each tap writes a SheetMode into navState, and the next composition renders the
 * matching branch. After edits or added members, the sub-screens call loadGroupInfo with the same
 * argument set, so the details shown in infoState can be requested again.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.NotificationsOff
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.GroupDetails
import app.api.GroupMember
import app.chat.ChatPreview
import app.chat.ChatStore
import app.ui.chat.PhotoViewerDialog
import app.ui.chat.photoListOf
import app.ui.components.AvatarBubble
import app.ui.components.VerifiedMark
import app.ui.icons.Icons2
import app.ui.theme.ChatState
import app.ui.theme.Brand as TgAccent
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import util.avatarColorFor
import util.titleOrDefault

/**
 * Implements the composable content lambda type that AnimatedContent expects, so an instance can
 * be passed directly as its content. The MutableState fields are held by the caller as well.
 * Writing navState.value here switches the branch rendered next, and reads of infoState,
 * titleState and adminsState decide what the main screen shows.
 */
class GroupInfoContent(
    val groupId: Int,
    val chat: ChatStore,
    val members: List<ChatPreview>,
    val draft: ApiClient,
    val titleState: MutableState<String?>,
    val canEdit: Boolean,
    val canManage: Boolean,
    val infoState: MutableState<GroupDetails?>,
    val isAdmin: Boolean,
    val adminsState: MutableState<Boolean>,
    val membersState: MutableState<Boolean>,
    val onBack: () -> Unit,
    val onEdit: () -> Unit,
    val onInvite: () -> Unit,
    val onMemberAction: () -> Unit,
    val onAction: () -> Unit,
    val onMemberSelect: (GroupMember) -> Unit,
    val inviteLink: String,
    val groupTitle: String,
    val fallbackTitle: String,
    val context: Context,
    val isLoading: Boolean,
    val navState: MutableState<SheetMode>,
    val expandedState: MutableState<Boolean>,
    val theme: ChatState,
    val onNavBack: () -> Unit,
    val onOpenStats: (Int) -> Unit,
    val soundEnabled: MutableState<Boolean>,
    val onToggleSound: (Long) -> Unit,
    val onSearch: () -> Unit,
    val soundState: MutableState<Boolean>,
    val onMore: MutableState<Boolean>,
    val onLinkAction: MutableState<Boolean>
) : @Composable AnimatedContentScope.(SheetMode) -> Unit {

    /**
     * Ignores the AnimatedContentScope receiver, named contentKey here, and renders only from mode
     * and the shared state fields.
     */
    @Composable
    override fun invoke(
        contentKey: AnimatedContentScope,
        mode: SheetMode
    ) {
        // Picks the branch by the mode's ordinal number, not its name, so each SheetMode's
        // position decides which screen appears. An ordinal outside 0 to 8 reaches the throwing
        // else branch.
        when (mode.ordinal) {
            // Main profile screen: a fixed header row, followed by a spinner, a retry message or
            // the scrollable profile, depending on the shared state.
            0 -> {
                Column(
                    modifier = Modifier.fillMaxSize()
                        .background(TgBg)
                        .statusBarsPadding()
                ) {
                    Row(
                        Modifier.fillMaxWidth()
                            .height(52.dp)
                            .padding(end = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Back here calls onNavBack, not onBack. onBack is passed only to the edit
                        // screen.
                        HeaderIconButton(Icons.AutoMirrored.Filled.ArrowBack, onNavBack)
                        Spacer(Modifier.weight(1f))
                        // Shows the settings button only when the loaded details grant
                        // canChangeInfo or mark the user as creator. While infoState is null, both
                        // checks are false and the header shows only the back arrow.
                        if (infoState.value?.canChangeInfo == true || infoState.value?.isCreator == true) {
                            // Opens the edit branch by writing to navState, not by navigating
                            // directly.
                            HeaderIconButton(Icons.Outlined.Settings, { navState.value = SheetMode.Edit })
                        }
                    }
                    // Shows a spinner only while adminsState is true and no details have arrived.
                    // Once infoState holds a value, the profile renders even if adminsState stays
                    // true.
                    if (adminsState.value && infoState.value == null) {
                        // weight(1f) lets this box fill the height left under the 52dp header
                        // inside the outer Column.
                        Box(
                            modifier = Modifier.weight(1f).fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = TgAccent)
                        }
                    } else {
                        val value = titleState.value
                        // A non-null titleState with no details is treated as a message to show
                        // together with a retry action. If adminsState is false and both
                        // titleState and infoState are null, neither this block nor the profile
                        // block draws anything, and only the header remains.
                        if (value != null && infoState.value == null) {
                            Box(
                                modifier = Modifier.weight(1f).fillMaxWidth()
                                    .padding(24.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // The elvis operator only satisfies the nullable type, because
                                    // this block runs only when titleState was non-null.
                                    Text(
                                        text = titleState.value ?: "",
                                        color = TgSecondary,
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.Center
                                    )
                                    Spacer(Modifier.height(12.dp))
                                    // Tapping the retry text calls loadGroupInfo with the same ten
                                    // arguments used after edits and admin changes elsewhere in
                                    // this class.
                                    Text(
                                        text = "Повторить",
                                        modifier = Modifier.clickable {
                                            loadGroupInfo(draft, canEdit, groupId, canManage, isAdmin, titleState, chat, infoState, adminsState, membersState)
                                        },
                                        color = TgAccent
                                    )
                                }
                            }
                        } else {
                            // Reads infoState into a local value once, so the whole profile is
                            // built from one consistent snapshot during this composition.
                            val loaded3 = infoState.value
                            if (loaded3 != null) {
                                // Card background: a dark surface when the theme is dark, white
                                // otherwise. Every rounded card below uses it, and it is also
                                // passed to the channel tabs section.
                                val binaryData = Color(if (theme.isDark) 0xFF1C1F26 else 0xFFFFFFFF)
                                // weight(1f) comes before verticalScroll, so the scroll area is
                                // limited to the space under the header, and the bottom padding
                                // keeps the last card clear of the navigation bar inset.
                                Column(
                                    modifier = Modifier.weight(1f).fillMaxWidth()
                                        .verticalScroll(rememberScrollState())
                                        .navigationBarsPadding()
                                        .padding(horizontal = 16.dp)
                                        .padding(bottom = 28.dp)
                                ) {
                                    Column(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // Keyed on id and photoUrl, so opening another group or
                                        // receiving a new photo resets the viewer to closed.
                                        val viewerOpen = remember(loaded3.id, loaded3.photoUrl) { mutableStateOf(false) }
                                        // The photo list is rebuilt only when photoUrl changes.
                                        val photos = remember(loaded3.photoUrl) { photoListOf(loaded3.photoUrl) }
                                        // The avatar color comes from inviteLink, not from the
                                        // title. onClick is null when photoListOf returns nothing,
                                        // so AvatarBubble is given no tap handler in that case.
                                        AvatarBubble(
                                            title = loaded3.title,
                                            avatarColor = avatarColorFor(inviteLink),
                                            size = 104.dp,
                                            photoUrl = loaded3.photoUrl,
                                            onClick = if (photos.isNotEmpty()) {
                                                { viewerOpen.value = true }
                                            } else {
                                                null
                                            }
                                        )
                                        // Checks photos again, so the viewer never opens on an
                                        // empty list. It always starts at index 0.
                                        if (isStateTrue(viewerOpen) && photos.isNotEmpty()) {
                                            PhotoViewerDialog(photos, 0, { viewerOpen.value = false })
                                        }
                                        Spacer(Modifier.height(14.dp))
                                        Row(
                                            modifier = Modifier.fillMaxWidth()
                                                .padding(horizontal = 8.dp),
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.Center
                                        ) {
                                            // weight with fill = false lets the title shrink to
                                            // make room for the verified mark without stretching.
                                            // It stays on one ellipsized line, no taller than
                                            // 30dp. The fallback label is the channel or group
                                            // word, chosen by isChannel.
                                            Text(
                                                text = titleOrDefault(40, loaded3.title, if (loaded3.isChannel) "Канал" else "Группа"),
                                                modifier = Modifier.weight(1f, fill = false).heightIn(max = 30.dp),
                                                color = TgText,
                                                fontSize = 24.sp,
                                                fontWeight = FontWeight.Bold,
                                                textAlign = TextAlign.Center,
                                                overflow = TextOverflow.Ellipsis,
                                                softWrap = false,
                                                maxLines = 1
                                            )
                                            // When both flags are set, the second argument is
                                            // false, so the verified style wins over the official
                                            // one.
                                            if (loaded3.isVerified || loaded3.isOfficial) {
                                                Spacer(Modifier.width(6.dp))
                                                VerifiedMark(loaded3.isVerified, !loaded3.isVerified && loaded3.isOfficial, 18.dp)
                                            }
                                        }
                                        Spacer(Modifier.height(6.dp))
                                        // A positive member count becomes a formatted subscriber
                                        // count for channels or participant count for groups. A
                                        // count of 0 falls back to the plain kind label.
                                        val subtitle = if (loaded3.memberCount > 0) {
                                            if (loaded3.isChannel) formatSubscribers(loaded3.memberCount) else formatParticipants(loaded3.memberCount)
                                        } else {
                                            if (loaded3.isChannel) "Канал" else "Группа"
                                        }
                                        Text(
                                            text = subtitle,
                                            modifier = if (loaded3.isChannel && (loaded3.isCreator || loaded3.isAdmin)) {
                                                Modifier.clickable { navState.value = SheetMode.Members }
                                            } else {
                                                Modifier
                                            },
                                            color = TgSecondary,
                                            fontSize = 14.sp
                                        )
                                    }
                                    Spacer(Modifier.height(18.dp))
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        // Four icons cover four cases. With soundEnabled true, a
                                        // channel shows NotificationsOff and a group shows
                                        // VolumeOff. With soundEnabled false, they show
                                        // Notifications and VolumeUp.
                                        val muteIcon = if (loaded3.isChannel && soundEnabled.value) {
                                            Icons.Outlined.NotificationsOff
                                        } else if (loaded3.isChannel) {
                                            Icons.Outlined.Notifications
                                        } else if (soundEnabled.value) {
                                            Icons.AutoMirrored.Filled.VolumeOff
                                        } else {
                                            Icons.AutoMirrored.Filled.VolumeUp
                                        }
                                        // The sound tile appears only for members. Its handler
                                        // receives soundState and soundEnabled, and the icon above
                                        // reads soundEnabled.
                                        if (loaded3.isMember) {
                                            ActionTile(Modifier.weight(1f), muteIcon, "Звук", {
                                                toggleGroupMute(isAdmin, context, draft, soundState, infoState, onToggleSound, chat, inviteLink, soundEnabled)
                                            })
                                        }
                                        // Each tile gets weight 1f, so the tiles that do appear
                                        // share the row equally. Search is always shown, so the
                                        // row has one to three tiles.
                                        ActionTile(Modifier.weight(1f), Icons.Outlined.Search, "Найти", onSearch)
                                        // The more tile is hidden only for a channel the user has
                                        // not joined.
                                        if (loaded3.isMember || !loaded3.isChannel) {
                                            ActionTile(Modifier.weight(1f), Icons.Filled.MoreHoriz, "Ещё", { onMore.value = true })
                                        }
                                    }
                                    // The creator, or a member entry for the current user with admin rights, may manage the group.
                                    val canManageAdmins = loaded3.isCreator ||
                                        loaded3.members.any { it.isSelf && (it.isAdmin || it.isCreator) }
                                    // Admin tools apply only to channels. In a group,
                                    // canManageAdmins alone decides whether the admin card shows.
                                    val showsAdminTools = loaded3.isChannel && (loaded3.isCreator || loaded3.isAdmin || canManageAdmins)
                                    // Prefers the trimmed invite link and falls back to the
                                    // trimmed public link only when the invite link is blank.
                                    var link = loaded3.inviteLink.trim()
                                    if (link.isBlank()) {
                                        link = loaded3.publicLink.trim()
                                    }
                                    val canInviteByLink = loaded3.canInviteByLink
                                    // A channel shows its link only when one exists and the
                                    // channel is public, allows sharing or invites, or the user
                                    // has admin tools.
                                    val showLink = loaded3.isChannel && link.isNotBlank() &&
                                        (loaded3.isPublic || loaded3.canShareLink || canInviteByLink || showsAdminTools)
                                    // The formatted link is kept across compositions until the raw
                                    // link or linkHost changes.
                                    val displayLink = remember(link, loaded3.linkHost) { formatLink(link, loaded3.linkHost) }
                                    // Channels get a combined card whenever they have a
                                    // description or a visible link. When showLink is false, the
                                    // card receives an empty link string. The copy and share
                                    // handlers receive showLink too, along with the raw link, not
                                    // the formatted one.
                                    if (loaded3.isChannel && (loaded3.description.isNotBlank() || showLink)) {
                                        Spacer(Modifier.height(14.dp))
                                        ChannelInfoCard(
                                            loaded3.description,
                                            if (showLink) displayLink else "",
                                            { copyGroupLink(context, link, showLink) },
                                            { shareGroupLink(showLink, context, link) },
                                            { onLinkAction.value = true }
                                        )
                                    } else if (!loaded3.isChannel && loaded3.description.isNotBlank()) {
                                        Spacer(Modifier.height(14.dp))
                                        Box(
                                            modifier = Modifier.fillMaxWidth()
                                                .clip(RoundedCornerShape(16.dp))
                                                .background(binaryData)
                                                .padding(horizontal = 16.dp, vertical = 14.dp)
                                        ) {
                                            Text(
                                                text = loaded3.description,
                                                color = TgText,
                                                fontSize = 15.sp,
                                                lineHeight = 21.sp
                                            )
                                        }
                                    }
                                    // Attachments is a separate card for groups. Channels reach
                                    // the media mode through the tabs section's callback instead.
                                    if (!loaded3.isChannel) {
                                        Spacer(Modifier.height(14.dp))
                                        Column(
                                            modifier = Modifier.fillMaxWidth()
                                                .clip(RoundedCornerShape(16.dp))
                                                .background(binaryData)
                                        ) {
                                            SettingsRow(
                                                icon = Icons.Outlined.PhotoLibrary,
                                                title = "Вложения",
                                                subtitle = "Фото, видео, файлы и ссылки",
                                                onClick = { navState.value = SheetMode.Media }
                                            )
                                        }
                                    }
                                    if (loaded3.isChannel) {
                                        // showsAdminTools already requires creator, admin or
                                        // canManageAdmins. For a channel, the extra clause
                                        // therefore never turns this false when showsAdminTools is
                                        // true.
                                        val showsManageCard = showsAdminTools &&
                                            (canManageAdmins || canInviteByLink || loaded3.isCreator || loaded3.isAdmin)
                                        // The card appears for creators even without admin tools,
                                        // so the statistics row is always reachable for them.
                                        if (loaded3.isCreator || showsManageCard) {
                                            Spacer(Modifier.height(14.dp))
                                            Column(
                                                modifier = Modifier.fillMaxWidth()
                                                    .clip(RoundedCornerShape(16.dp))
                                                    .background(binaryData)
                                            ) {
                                                if (loaded3.isCreator) {
                                                    SettingsRow(
                                                        icon = Icons.Outlined.BarChart,
                                                        title = "Статистика",
                                                        subtitle = "Просмотры, подписчики, посты",
                                                        onClick = { navState.value = SheetMode.Stats }
                                                    )
                                                    // Adds a divider under statistics only when more
                                                    // rows follow in the same card.
                                                    if (showsManageCard) {
                                                        RowDivider()
                                                    }
                                                }
                                                if (showsAdminTools) {
                                                    if (canManageAdmins) {
                                                        // Counts members flagged admin or creator, with a
                                                        // floor of 1 for a creator. For example, a creator
                                                        // whose members list holds no admin entries still
                                                        // sees a badge of 1. A count of 0 gives a null
                                                        // badge, so no number is shown.
                                                        val adminCount = loaded3.members.count { it.isAdmin || it.isCreator }
                                                            .coerceAtLeast(if (loaded3.isCreator) 1 else 0)
                                                        SettingsRow(
                                                            icon = Icons2.Admins,
                                                            title = "Администраторы",
                                                            badge = adminCount.takeIf { it > 0 }?.toString(),
                                                            onClick = { navState.value = SheetMode.Admins }
                                                        )
                                                    }
                                                    // Adds a divider above the link row only when the
                                                    // admin row was drawn above it.
                                                    if (canInviteByLink || loaded3.isCreator || loaded3.isAdmin) {
                                                        if (canManageAdmins) {
                                                            RowDivider()
                                                        }
                                                        // Opens the invite link screen through
                                                        // openInviteLinkScreen, which is given infoState and
                                                        // navState, not a direct write to navState.
                                                        SettingsRow(
                                                            icon = Icons.Filled.Link,
                                                            title = "Управление ссылкой",
                                                            onClick = { openInviteLinkScreen(context, infoState, navState) }
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        // Channels end with the tabs section. It receives
                                        // inviteLink, the card color and a callback that switches
                                        // to the media mode.
                                        Spacer(Modifier.height(18.dp))
                                        ChannelProfileTabsSection(
                                            inviteLink,
                                            groupId,
                                            loaded3.title,
                                            loaded3.description,
                                            chat,
                                            binaryData,
                                            onOpenStats,
                                            { navState.value = SheetMode.Media }
                                        )
                                    } else {
                                        // Groups get the admin card only through canManageAdmins.
                                        // The spacer after it is 18dp, or only 4dp when the card
                                        // is missing, so the members header sits close to the
                                        // content above.
                                        Spacer(Modifier.height(14.dp))
                                        if (canManageAdmins) {
                                            Column(
                                                modifier = Modifier.fillMaxWidth()
                                                    .clip(RoundedCornerShape(16.dp))
                                                    .background(binaryData)
                                            ) {
                                                // Uses the same admin count and floor as the channel
                                                // card. For example, two admins plus a creator entry
                                                // gives a badge of 3.
                                                val adminCount = loaded3.members.count { it.isAdmin || it.isCreator }
                                                    .coerceAtLeast(if (loaded3.isCreator) 1 else 0)
                                                SettingsRow(
                                                    icon = Icons2.Admins,
                                                    title = "Администраторы",
                                                    badge = adminCount.takeIf { it > 0 }?.toString(),
                                                    onClick = { navState.value = SheetMode.Admins }
                                                )
                                            }
                                            Spacer(Modifier.height(18.dp))
                                        } else {
                                            Spacer(Modifier.height(4.dp))
                                        }
                                        // Members of a group are listed inline under this header.
                                        // Channels instead open the member list from the subtitle.
                                        Text(
                                            text = "УЧАСТНИКИ",
                                            modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                                            color = TgSecondary,
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.SemiBold,
                                            letterSpacing = 0.4.sp
                                        )
                                        Column(
                                            modifier = Modifier.fillMaxWidth()
                                                .clip(RoundedCornerShape(16.dp))
                                                .background(binaryData)
                                        ) {
                                            // The add and invite rows and the 56dp divider after
                                            // them appear only if at least one of the two
                                            // permissions is present, so an empty block never
                                            // leaves a stray divider.
                                            val canAddMembers = loaded3.canAddMembers
                                            if (canAddMembers || canInviteByLink) {
                                                if (canAddMembers) {
                                                    ActionRow(Icons.Filled.PersonAdd, "Добавить участника", { navState.value = SheetMode.AddMembers })
                                                }
                                                if (canInviteByLink) {
                                                    ActionRow(Icons.Filled.Link, "Пригласить по ссылке", { openInviteLinkScreen(context, infoState, navState) })
                                                }
                                                RowDivider(56.dp)
                                            }
                                            if (loaded3.members.isNotEmpty()) {
                                                // Dividers go between rows only, so three members
                                                // give two 72dp dividers. The second callback passes
                                                // this snapshot of the details and expandedState to
                                                // showMemberActions.
                                                loaded3.members.forEachIndexed { index, member ->
                                                    MemberRow(
                                                        member,
                                                        { onMemberSelect(member) },
                                                        { showMemberActions(loaded3, member, expandedState) }
                                                    )
                                                    if (index < loaded3.members.lastIndex) {
                                                        RowDivider(72.dp)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Edit branch. Saving returns to the info mode and then reloads details. The member
            // action callback first calls onMemberAction and then reloads.
            1 -> {
                GroupEditScreen(
                    groupId,
                    chat,
                    members,
                    {
                        // Switches the mode before reloading, so the info branch composes first
                        // and shows a spinner or retry message if the reload changes the shared
                        // state.
                        navState.value = SheetMode.Info
                        loadGroupInfo(draft, canEdit, groupId, canManage, isAdmin, titleState, chat, infoState, adminsState, membersState)
                    },
                    onBack,
                    onEdit,
                    onInvite,
                    {
                        onMemberAction()
                        loadGroupInfo(draft, canEdit, groupId, canManage, isAdmin, titleState, chat, infoState, adminsState, membersState)
                    },
                    onAction
                )
            }
            // Admins list. Back returns to the info mode, and adding an admin switches to the
            // add-admin mode.
            2 -> {
                GroupAdminsScreen(
                    groupId,
                    chat,
                    { navState.value = SheetMode.Info },
                    onMemberSelect,
                    { navState.value = SheetMode.AddAdmin }
                )
            }
            // Add-admin screen. Cancelling goes straight back to the admins list. Finishing
            // reloads details first and then returns there.
            3 -> {
                GroupAddAdminScreen(
                    groupId,
                    chat,
                    { navState.value = SheetMode.Admins },
                    {
                        loadGroupInfo(draft, canEdit, groupId, canManage, isAdmin, titleState, chat, infoState, adminsState, membersState)
                        navState.value = SheetMode.Admins
                    }
                )
            }
            // Media screen. The title falls back to groupTitle and the photo to fallbackTitle
            // while infoState is null.
            4 -> {
                val title = infoState.value?.title ?: groupTitle
                val photo = infoState.value?.photoUrl ?: fallbackTitle
                SharedMediaScreen(inviteLink, chat, title, photo, { navState.value = SheetMode.Info })
            }
            5 -> {
                val info = infoState.value
                // Recomputed whenever the details object changes. It builds the set of user ids
                // already in the group and is empty when no details are loaded.
                val memberIds = remember(info) {
                    infoState.value?.members?.map { it.userId }.orEmpty().toSet()
                }
                // The picker gets the caller's members list and the existing ids. Confirming hands
                // the chosen ids to addGroupMembers, along with every state holder, including
                // navState.
                GroupPickMembersScreen(
                    "Добавить участников",
                    "Выберите из контактов",
                    members,
                    memberIds,
                    onBack = { navState.value = SheetMode.Info },
                    onConfirm = { ids ->
                        addGroupMembers(draft, context, onMemberAction, chat, groupId, canEdit, canManage, isAdmin, titleState, infoState, adminsState, membersState, navState, ids)
                    }
                )
            }
            // Invite link screen. The link is empty when no details are loaded.
            6 -> {
                val title = infoState.value?.title ?: groupTitle
                val photo = infoState.value?.photoUrl ?: fallbackTitle
                val link = infoState.value?.inviteLink ?: ""
                // Management is allowed when the details grant canManageInvites, the user is
                // creator, or isLoading is true. The isLoading check applies even when infoState
                // is null.
                val canManageLink = infoState.value?.canManageInvites == true ||
                    infoState.value?.isCreator == true || isLoading
                GroupInviteLinkScreen(
                    groupId,
                    chat,
                    members,
                    title,
                    photo,
                    link,
                    canManageLink,
                    { navState.value = SheetMode.Info },
                    { newLink -> updateInviteLink(groupId, infoState, newLink) }
                )
            }
            // Member list for channels. The details are passed as they are and may be null.
            7 -> {
                val info = infoState.value
                val isCreator = infoState.value?.isCreator == true
                GroupMembersScreen(
                    info,
                    isCreator,
                    { navState.value = SheetMode.Info },
                    onMemberSelect,
                    { member -> showMemberActions(infoState.value, member, expandedState) }
                )
            }
            // Statistics screen. The title falls back to groupTitle when details are missing.
            8 -> {
                val title = infoState.value?.title ?: groupTitle
                ChannelStatsScreen(groupId, title, chat, { navState.value = SheetMode.Info }, onMemberSelect)
            }
            else -> {
                // Reached for any ordinal outside 0 to 8, and it throws during composition.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    companion object {
        /**
         * Reads the state's value. Reading it inside a composable, as at the photo viewer check,
         * makes that composition re-run when the value changes.
         */
        fun isStateTrue(state: MutableState<Boolean>): Boolean {
            return state.value
        }
    }
}
