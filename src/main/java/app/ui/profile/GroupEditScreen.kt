/*
 * Draws one pane of the group or channel editor, chosen by the pane argument, and reads and writes
 * the editor's state through the MutableState holders the caller owns. The Main pane has a back
 * button that saves, an avatar with a photo picker, title and description fields, and action cards
 * chosen by the user's role and by whether the chat is a channel. The Permissions, TypeAndLink and
 * JoinRequests panes hand off to their own screens and return by setting paneState back to Main.
 * Most actions only set a flag or call a helper such as saveGroupChanges, toggleComments or
 * toggleForum. Two small setters at the end write a Boolean state.
 */
package app.ui.profile

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.HowToReg
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.GroupMember
import app.ui.components.AvatarBubble
import app.ui.icons.Icons2
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.CoroutineScope

/** Content of one pane of the group/channel editor. */
@Composable
internal fun AnimatedContentScope.GroupEditPaneContent(
    pane: GroupEditPane,
    groupId: Int,
    apiClient: ApiClient,
    onGroupUpdated: () -> Unit,
    links: List<String>,
    isPublic: MutableState<Boolean>,
    requiresApproval: MutableState<Boolean>,
    isProtected: MutableState<Boolean>,
    preferences: SharedPreferences,
    scope: CoroutineScope,
    joinRequestCount: MutableState<Int>,
    groupMembers: MutableState<List<GroupMember>>,
    paneState: MutableState<GroupEditPane>,
    title: MutableState<String>,
    isVerified: Boolean,
    originalTitle: MutableState<String>,
    context: Context,
    isChannel: MutableState<Boolean>,
    about: MutableState<String>,
    originalAbout: MutableState<String>,
    onBack: () -> Unit,
    isSaving: MutableState<Boolean>,
    cardColor: Color,
    groupCardColor: Color,
    avatarSeed: String,
    imagePicker: ActivityResultLauncher<String>,
    pickedAvatarUri: MutableState<Uri?>,
    avatarUrl: MutableState<String?>,
    isOwner: MutableState<Boolean>,
    commentsEnabled: MutableState<Boolean>,
    isAdmin: MutableState<Boolean>,
    showTransferOwner: MutableState<Boolean>,
    showClearHistory: MutableState<Boolean>,
    showLeaveConfirm: MutableState<Boolean>,
    showDeleteConfirm: MutableState<Boolean>,
    forumEnabled: MutableState<Boolean>,
) {
    // The pane shown comes from the pane parameter, while every navigation action here writes
    // paneState instead. Writing paneState changes nothing in this call. The switch appears only
    // when the caller passes the new value back in as pane, so the two must stay tied together.
    when (pane) {
        GroupEditPane.Main -> {
            // The screen fills the window inside the status and navigation bar insets. It stacks a
            // fixed 52dp header above a body that takes all remaining height.
            Column(
                Modifier
                    .fillMaxSize()
                    .background(tgBg)
                    .statusBarsPadding()
                    .navigationBarsPadding()
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(end = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back arrow does not call onBack directly. It runs saveGroupChanges,
                    // which is handed onBack along with the edited and original title and
                    // description, so leaving the screen goes through that helper. The click is
                    // disabled while isSaving is true, so a tap during a save in progress is
                    // ignored.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .clickable(enabled = !isSaving.value) {
                                saveGroupChanges(
                                    isVerified, context, onBack, scope, isSaving, originalTitle, title,
                                    isChannel, about, originalAbout, groupId, onGroupUpdated, apiClient
                                )
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            "Назад",
                            tint = tgText
                        )
                    }
                }

                // weight(1f) gives the body whatever height the header leaves. Because the padding
                // modifiers come after verticalScroll, they pad the scrolled content, so the 28dp
                // bottom gap appears at the end of the content rather than at the screen edge.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // BottomEnd alignment puts the camera badge over the lower right corner of the
                    // 104dp avatar.
                    Box(contentAlignment = Alignment.BottomEnd) {
                        AvatarBubble(
                            title = title.value.ifBlank {
                                // A blank title falls back to a fixed word, so the bubble never
                                // gets an empty or whitespace-only title. For example, a channel
                                // whose title is "  " is shown as "Канал".
                                if (isChannel.value) "Канал" else "Группа"
                            },
                            avatarColor = android.support.v4.media.session.b_2.d(avatarSeed),
                            size = 104.dp,
                            // A freshly picked image wins over the stored avatar.
                            photoUrl = pickedAvatarUri.value?.toString() ?: avatarUrl.value,
                        )
                        // The 34dp badge sits inset 2dp from the avatar's corner. A tap opens the
                        // system picker filtered to any image type. What happens to the chosen
                        // image is up to the callback imagePicker was registered with. Like the
                        // back button, the badge does nothing while isSaving is true.
                        Box(
                            modifier = Modifier
                                .padding(end = 2.dp, bottom = 2.dp)
                                .size(34.dp)
                                .clip(CircleShape)
                                .background(brandColor)
                                .clickable(enabled = !isSaving.value) {
                                    imagePicker.launch(
                                        "image/*"
                                    )
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Filled.CameraAlt,
                                contentDescription = "Изменить фото",
                                modifier = Modifier.size(18.dp),
                                tint = Color.White,
                            )
                        }
                    }

                    Spacer(Modifier.height(20.dp))

                    // Channels and groups get separate field sets. Channel fields use cardColor
                    // and honour the verified lock. Group fields use groupCardColor and have no
                    // lock.
                    if (isChannel.value) {
                        // For a verified channel, the title is blocked three ways: onValueChange
                        // drops the input, the clear button is hidden, and the field is disabled.
                        // The field is also disabled during a save, even for an unverified
                        // channel.
                        editFieldCardDefault(
                            value = title.value,
                            onValueChange = { newValue ->
                                if (!isVerified) title.value = newValue
                            },
                            singleLine = true,
                            placeholder = "Название канала",
                            containerColor = cardColor,
                            showClearButton = !isVerified && !title.value.isBlank(),
                            onClearClick = { if (!isVerified) title.value = "" },
                            enabled = !isVerified && !isSaving.value,
                        )
                        // A verified channel keeps its title.
                        if (isVerified) {
                            // When the channel is verified, this text tells the user why the title
                            // field is locked and what to do in Verification Bot to rename it.
                            Text(
                                "Название нельзя менять, пока у канала есть галочка. Снимите верификацию в Verification Bot, затем переименуйте и при необходимости подайте заявку снова.",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 4.dp, top = 8.dp, end = 4.dp),
                                color = tgSecondary,
                                fontSize = 13.sp,
                            )
                        }
                        // The 10dp spacer separates the title card from the description card.
                        Spacer(Modifier.height(10.dp))
                        // The channel description is multi-line with a minimum height of 88dp and
                        // no clear button. Verification does not lock it, so a verified channel
                        // can still change its description.
                        editFieldCardDefault(
                            value = about.value,
                            onValueChange = { newValue ->
                                about.value = newValue
                            },
                            singleLine = false,
                            placeholder = "Описание",
                            containerColor = cardColor,
                            minHeight = 88.dp,
                            showClearButton = false,
                            onClearClick = {},
                        )
                    } else {
                        // The group title has no verified check and is not disabled during a save.
                        // Its clear button appears only for a non-blank title. For example, "A"
                        // shows it, while "" or "   " do not.
                        editFieldCardDefault(
                            value = title.value,
                            onValueChange = { newValue ->
                                title.value = newValue
                            },
                            singleLine = true,
                            placeholder = "Название группы",
                            containerColor = groupCardColor,
                            showClearButton = !title.value.isBlank(),
                            onClearClick = { title.value = "" },
                        )
                        // Same 10dp gap between the group title and description as in the channel
                        // layout.
                        Spacer(Modifier.height(10.dp))
                        // The group description uses the same multi-line, 88dp, no-clear setup as
                        // the channel one, with the group card colour.
                        editFieldCardDefault(
                            value = about.value,
                            onValueChange = { newValue ->
                                about.value = newValue
                            },
                            singleLine = false,
                            placeholder = "Описание",
                            containerColor = groupCardColor,
                            minHeight = 88.dp,
                            showClearButton = false,
                            onClearClick = {},
                        )
                    }

                    // This spacer separates the text fields from the role-dependent action cards
                    // below.
                    Spacer(Modifier.height(14.dp))

                    // The branches are tested in order, so the first test claims only channel
                    // owners. The second claims users who are neither owner nor admin. Everything
                    // else falls to the last branch. For example, a channel admin who is not the
                    // owner fails the first test because isOwner is false. They also fail the
                    // second because isAdmin is true, so they land in the last branch.
                    if (isOwner.value && isChannel.value) {
                        // Channel owner: type, comments, requests and ownership actions.
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .background(cardColor)
                        ) {
                            // The trailing text shows "Публичный" or "Частный" from isPublic. A
                            // tap switches paneState to TypeAndLink, where those settings are
                            // edited.
                            editActionRow(
                                icon = Icons.Outlined.Campaign,
                                title = "Тип канала и ссылка",
                                trailing = {
                                    Text(
                                        if (isPublic.value) "Публичный" else "Частный",
                                        color = tgSecondary
                                    )
                                },
                                onClick = { paneState.value = GroupEditPane.TypeAndLink },
                            )
                        }
                        Spacer(Modifier.height(14.dp))
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .background(cardColor)
                        ) {
                            // Both the Switch and a tap on the row call toggleComments with the
                            // state holder and ignore the Boolean the Switch reports. Deciding and
                            // storing the new value is left to that helper. The Switch only
                            // displays commentsEnabled.
                            editActionRow(
                                icon = Icons2.CommentsIcon.value,
                                title = "Комментарии",
                                trailing = {
                                    Switch(
                                        checked = commentsEnabled.value,
                                        onCheckedChange = {
                                            toggleComments(
                                                commentsEnabled, preferences, groupId, scope, apiClient, context
                                            )
                                        },
                                    )
                                },
                                onClick = {
                                    toggleComments(commentsEnabled, preferences, groupId, scope, apiClient, context)
                                },
                            )
                        }
                        Spacer(Modifier.height(14.dp))
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .background(cardColor)
                        ) {
                            // Inside this branch isOwner is already true, so the role check always
                            // passes. Whether the row shows depends only on approval being
                            // required or on requests pending. For example, with approval off but
                            // 3 pending requests, the row still shows with "3".
                            if ((isOwner.value || isAdmin.value) &&
                                (requiresApproval.value || joinRequestCount.value > 0)
                            ) {
                                editActionRow(
                                    icon = Icons.Filled.HowToReg,
                                    title = "Заявки на вступление",
                                    trailing = {
                                        Text(joinRequestCount.value.toString(), color = tgSecondary)
                                    },
                                    onClick = { paneState.value = GroupEditPane.JoinRequests },
                                )
                                // The divider is drawn only together with the join-requests row,
                                // so no stray line appears above the ownership row when it is
                                // hidden.
                                editDivider()
                            }
                            // openTransferOwner receives the member list and the sheet flag.
                            // Opening the transfer sheet is left to it rather than done by setting
                            // the flag here.
                            editActionRow(
                                icon = Icons2.OwnerIcon.value,
                                title = "Передать права владельца",
                                onClick = { openTransferOwner(context, groupMembers, showTransferOwner) },
                            )
                            editDivider()
                            // This only raises showClearHistory. Any confirmation and the actual
                            // clearing are driven by that flag outside this pane.
                            editActionRow(
                                icon = Icons.Outlined.DeleteSweep,
                                title = "Стереть посты",
                                onClick = { showClearHistory.value = true },
                            )
                            editDivider()
                            // Leaving only raises showLeaveConfirm. The red tint marks it as
                            // destructive.
                            editActionRow(
                                icon = Icons.AutoMirrored.Outlined.Logout,
                                title = "Выйти из канала",
                                iconTint = DangerRed,
                                titleColor = DangerRed,
                                onClick = { showLeaveConfirm.value = true },
                            )
                        }
                        Spacer(Modifier.height(14.dp))
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .background(cardColor)
                        ) {
                            // Deleting the channel sits in its own card and only raises
                            // showDeleteConfirm. Nothing is deleted from this click itself.
                            editActionRow(
                                icon = Icons.Outlined.Delete,
                                title = "Удалить канал",
                                iconTint = DangerRed,
                                titleColor = DangerRed,
                                onClick = { showDeleteConfirm.value = true },
                            )
                        }
                    } else if (!isOwner.value && !isAdmin.value) {
                        // Ordinary member or subscriber.
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .background(cardColor)
                        ) {
                            // The same clear-history action gets a wording for posts in a channel
                            // or for the conversation in a group.
                            editActionRow(
                                icon = Icons.Outlined.DeleteSweep,
                                title = if (isChannel.value) "Стереть посты" else "Стереть переписку",
                                onClick = { showClearHistory.value = true },
                            )
                            // In this branch only channel subscribers are offered a leave row. A
                            // plain group member gets just the clear-history row here.
                            if (isChannel.value) {
                                editDivider()
                                editActionRow(
                                    icon = Icons.AutoMirrored.Outlined.Logout,
                                    title = "Выйти из канала",
                                    iconTint = DangerRed,
                                    titleColor = DangerRed,
                                    onClick = { showLeaveConfirm.value = true },
                                )
                            }
                        }
                    } else {
                        // Group owner, or an admin of a group or channel.
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .background(cardColor)
                        ) {
                            // Member permissions are offered only to the owner. A group admin who
                            // is not the owner sees the card starting at the forum toggle.
                            if (isOwner.value) {
                                editActionRow(
                                    icon = Icons.Filled.HowToReg,
                                    title = "Разрешения участников",
                                    trailing = {
                                        Icon(
                                            Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                            contentDescription = null,
                                            tint = tgSecondary,
                                        )
                                    },
                                    onClick = { paneState.value = GroupEditPane.Permissions },
                                )
                                // This divider follows the owner-only permissions row and is
                                // skipped together with it.
                                editDivider()
                            }
                            // The forum toggle is shown to every user in this branch, including
                            // channel admins. It follows the comments pattern: both the Switch and
                            // the row call toggleForum, which also gets onGroupUpdated, and the
                            // Switch's reported value is unused.
                            editActionRow(
                                icon = Icons.Outlined.Forum,
                                title = "Темы",
                                trailing = {
                                    Switch(
                                        checked = forumEnabled.value,
                                        onCheckedChange = {
                                            toggleForum(
                                                forumEnabled, scope, groupId, onGroupUpdated, context, apiClient
                                            )
                                        },
                                    )
                                },
                                onClick = {
                                    toggleForum(forumEnabled, scope, groupId, onGroupUpdated, context, apiClient)
                                },
                            )
                        }
                        // The ownership, clear, leave and delete actions in this branch are
                        // owner-only. Admins who are not the owner get just the card above.
                        if (isOwner.value) {
                            Spacer(Modifier.height(14.dp))
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(cardColor)
                            ) {
                                // This row reuses openTransferOwner, the same path as in the
                                // channel-owner card.
                                editActionRow(
                                    icon = Icons2.OwnerIcon.value,
                                    title = "Передать права владельца",
                                    onClick = { openTransferOwner(context, groupMembers, showTransferOwner) },
                                )
                                // The dividers separate the three rows of the owner card.
                                editDivider()
                                // This only raises showClearHistory, the same flag the other
                                // branches use.
                                editActionRow(
                                    icon = Icons.Outlined.DeleteSweep,
                                    title = "Стереть переписку",
                                    onClick = { showClearHistory.value = true },
                                )
                                editDivider()
                                // Leaving raises showLeaveConfirm. The row is worded for a chat
                                // rather than a channel.
                                editActionRow(
                                    icon = Icons.AutoMirrored.Outlined.Logout,
                                    title = "Выйти из чата",
                                    iconTint = DangerRed,
                                    titleColor = DangerRed,
                                    onClick = { showLeaveConfirm.value = true },
                                )
                            }
                            // The gap separates the owner card from the delete row.
                            Spacer(Modifier.height(14.dp))
                            // The delete row is built by hand instead of with editActionRow.
                            // clickable comes before padding, so the whole padded card reacts to
                            // taps. Unlike the back button and avatar badge, it is not disabled
                            // during a save.
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(cardColor)
                                    .clickable { showDeleteConfirm.value = true }
                                    .padding(horizontal = 16.dp, vertical = 15.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The icon and title both use DangerRed to match the other
                                // destructive rows.
                                Icon(
                                    Icons.Outlined.Delete,
                                    contentDescription = null,
                                    modifier = Modifier.size(22.dp),
                                    tint = DangerRed,
                                )
                                // This spacer keeps a 14dp gap between the icon and the label.
                                Spacer(Modifier.width(14.dp))
                                // The label is medium weight at 16sp, set here directly because
                                // this row does not go through editActionRow.
                                Text(
                                    "Удалить чат",
                                    color = DangerRed,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                    }
                }
            }
        }

        // Back returns to Main. onSubmit forwards onGroupUpdated without changing the pane, so
        // submitting alone leaves the permissions screen open.
        GroupEditPane.Permissions -> GroupMemberPermissionsScreen(
            groupId = groupId,
            apiClient = apiClient,
            onBack = { paneState.value = GroupEditPane.Main },
            onSubmit = onGroupUpdated,
        )

        // The sub-screen receives plain values read from the states at this composition, not the
        // holders. Changes reach this editor only through onSave.
        GroupEditPane.TypeAndLink -> GroupTypesLinkScreen(
            groupId = groupId,
            apiClient = apiClient,
            links = links,
            title = title.value,
            isPublic = isPublic.value,
            requiresApproval = requiresApproval.value,
            isProtected = isProtected.value,
            onBack = { paneState.value = GroupEditPane.Main },
            onSave = { newIsPublic, newRequiresApproval, newIsProtected, username ->
                isPublic.value = newIsPublic
                requiresApproval.value = newRequiresApproval
                isProtected.value = newIsProtected
                saveGroupLinkSettings(preferences, groupId, username)
                onGroupUpdated()
                paneState.value = GroupEditPane.Main
            },
        )

        // On back, the join-request count and members are refreshed before switching to Main. This
        // lets the count on the Main row reflect requests handled in this pane.
        GroupEditPane.JoinRequests -> GroupJoinRequestsScreen(
            groupId = groupId,
            apiClient = apiClient,
            onBack = {
                refreshJoinRequests(scope, apiClient, groupId, joinRequestCount, groupMembers)
                paneState.value = GroupEditPane.Main
            },
        )
    }
}

/** Shows or hides one of the editor's sheets (StateSetterAction's name for the leave sheet's flag). */
fun writeFlagSix(state: MutableState<Boolean>, value: Boolean) {
    // Writing a Compose state value causes composables that read this state to recompose, which is
    // how setting the flag shows or hides the bound sheet.
    state.value = value
}

/**
 * This setter behaves the same as writeFlagSix: it writes value into the given state with no check
 * or side effect.
 */
internal fun writeFlagSeven(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
