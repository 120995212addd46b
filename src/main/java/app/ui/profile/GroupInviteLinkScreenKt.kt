/*
 * Renders a full-screen Compose page that shows a group's invite link and the actions that can be
 * taken with it. GroupInviteLinkScreen first fills its state from ChatDetailsCache and the
 * caller's arguments. It then starts ProfileFieldsUpdater, keyed on groupId, and passes it the
 * same MutableState holders, so the page recomposes from whatever values end up in them. The link
 * card and action rows read inviteLink and set boolean flags, and those flags decide whether the
 * action bottom sheet, the QR dialog or the forward picker is composed. copyInviteLink and
 * shareInviteLink read the link only when clicked, trim it, and stop with a toast if it is blank.
 */
@file:JvmName("GroupInviteLinkScreenKt")
package app.ui.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.Toast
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
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.api.ApiClient
import app.chat.ChatDetailsCache
import app.chat.ChatPreview
import app.ui.chat.ForwardChatPickerSheet
import app.ui.components.AvatarBubble
import app.ui.icons.Icons2.HeartIcon
import app.ui.theme.Brand as accentColor
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

/**
 * Entry composable for the invite page. groupId keys every cached value, so passing a different
 * groupId re-reads the cache and restarts the background update, while the other parameters only
 * serve as fallbacks when the cache has nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupInviteLinkScreen(
    groupId: Int,
    twintyApi: ApiClient,
    contacts: List<ChatPreview> = emptyList(),
    groupTitle: String = "",
    groupAvatarUrl: String? = null,
    initialInviteUrl: String = "",
    isCurrentUserAdmin: Boolean = false,
    onBack: () -> Unit,
    onOpenChat: (String) -> Unit = {},
) {
    val tc = flicktyThemeColors
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Stable per-group chat key, for example groupId 42 gives "g_42". The forward picker uses it
    // to hide the group itself, and the avatar bubble uses it to pick a colour.
    val chatId = remember(groupId) { "g_$groupId" }
    // Card background follows the theme's dark mode
    val cardBg = Color(if (tc.isDark) 0xFF1C1F26 else 0xFFFFFFFF)
    // Looked up once per groupId. A later change to the cache reaches this screen only through the
    // state holders below.
    val cachedDetails = remember(groupId) { ChatDetailsCache.getDetails(groupId) }
    // Title fallback chain: a non-blank cached title wins, then a non-blank groupTitle argument,
    // then the literal default. For example, with no cache entry and groupTitle "" the literal
    // default is shown.
    val groupTitleState = remember(groupId) { mutableStateOf(cachedDetails?.title?.takeIf { it.isNotBlank() } ?: groupTitle.ifBlank { "Группа" }) }
    val groupAvatarUrlState = remember(groupId) { mutableStateOf(cachedDetails?.avatarUrl ?: groupAvatarUrl) }
    // A blank cached URL counts as missing, so initialInviteUrl is used in that case too.
    val inviteLink = remember(groupId) { mutableStateOf(cachedDetails?.inviteAppUrl?.takeIf(String::isNotBlank) ?: initialInviteUrl) }
    // Either source is enough: a cached flag of true or the caller saying the user is an admin
    // grants management.
    val canManageInvite = remember(groupId) { mutableStateOf(cachedDetails?.canManageInvite == true || isCurrentUserAdmin) }
    // The spinner starts only when neither the cache nor the caller supplied a link.
    val isLoadingInvite = remember(groupId) { mutableStateOf(inviteLink.value.isBlank()) }
    // These flags are remembered without the groupId key, so they keep their current values if
    // groupId changes while the screen stays composed.
    val showInviteInfoSheet = remember { mutableStateOf(false) }
    val showActionSheet = remember { mutableStateOf(false) }
    val showQrDialog = remember { mutableStateOf(false) }
    val showForwardPicker = remember { mutableStateOf(false) }
    val isForwarding = remember { mutableStateOf(false) }
    val actionSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on groupId, so a new group cancels the running update and starts another. The state
    // holders are passed in rather than copied, so any value set on them shows up in the UI.
    LaunchedEffect(groupId) {
        ProfileFieldsUpdater(onOpenChat, inviteLink, groupTitleState, isLoadingInvite, twintyApi, groupId, groupAvatarUrlState, canManageInvite)()
    }

    Column(Modifier.fillMaxSize().background(tgBg).statusBarsPadding().navigationBarsPadding()) {
        Row(
            Modifier.fillMaxWidth().height(52.dp).padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.size(40.dp).clip(CircleShape).clickable { onBack() },
                contentAlignment = Alignment.Center,
            ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = tgText) }
            Text(
                "Пригласить по ссылке",
                modifier = Modifier.padding(start = 4.dp),
                color = tgText,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.3).sp,
            )
        }

        // Both conditions must hold. Once any link is known, the content is shown even if loading
        // has not finished.
        if (isLoadingInvite.value && inviteLink.value.isBlank()) {
            // weight(1f) makes this fill all the height left under the 52dp top bar.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = brandColor)
            }
        } else {
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp, bottom = 28.dp),
            ) {
            Text(
                "ССЫЛКА-ПРИГЛАШЕНИЕ",
                color = tgSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.4.sp,
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
            )
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(cardBg).padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AvatarBubble(
                    title = groupTitleState.value,
                    avatarColor = android.support.v4.media.session.b_2.d(chatId),
                    size = 44.dp,
                    photoUrl = groupAvatarUrlState.value,
                )
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    // A blank link shows placeholder text instead of an empty line, keeping the
                    // card's height stable.
                    Text(
                        inviteLink.value.ifBlank { "Ссылка создаётся…" },
                        color = tgText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        groupTitleState.value,
                        color = tgSecondary,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Disabled while the link is blank. copyInviteLink still re-checks the trimmed
                // value, because a whitespace-only link passes this isNotBlank-based gate only if
                // it has visible characters.
                Box(
                    Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable(enabled = inviteLink.value.isNotBlank()) { copyInviteLink(ctx, inviteLink) },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.ContentCopy, "Копировать", modifier = Modifier.size(20.dp), tint = tgSecondary)
                }
                // The overflow menu opens even without a link, because the sheet may be able to
                // create or refresh one.
                Box(
                    Modifier.size(40.dp).clip(CircleShape).clickable { showActionSheet.value = true },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.MoreVert, "Ещё", modifier = Modifier.size(22.dp), tint = tgSecondary)
                }
            }
            Text(
                "Вы можете пригласить любого человека по этой ссылке",
                color = tgSecondary,
                fontSize = 13.sp,
                lineHeight = 18.sp,
                modifier = Modifier.padding(start = 4.dp, top = 10.dp, end = 4.dp),
            )
            Spacer(Modifier.height(18.dp))
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(cardBg)) {
                // The blank check happens here, before the picker opens, so the picker is never
                // shown without a link to send.
                InviteActionRow(HeartIcon, "Отправить в Twin") {
                    if (inviteLink.value.isBlank()) {
                        Toast.makeText(ctx, "Ссылка недоступна", Toast.LENGTH_SHORT).show()
                    } else {
                        showForwardPicker.value = true
                    }
                }
                InviteDivider()
                // No check here: shareInviteLink handles a blank link itself.
                InviteActionRow(Icons.Filled.Share, "Поделиться ссылкой") {
                    shareInviteLink(ctx, inviteLink, groupTitleState)
                }
                InviteDivider()
                InviteActionRow(Icons.Filled.QrCode2, "Показать QR-код") {
                    if (inviteLink.value.isBlank()) {
                        Toast.makeText(ctx, "Ссылка недоступна", Toast.LENGTH_SHORT).show()
                    } else {
                        showQrDialog.value = true
                    }
                }
                }
            }
        }
    }

    // The bottom sheet exists in the composition only while the flag is true. Dismissing it clears
    // the flag, which removes it.
    if (showActionSheet.value) {
        ModalBottomSheet(
            onDismissRequest = { showActionSheet.value = false },
            sheetState = actionSheetState,
            containerColor = cardBg,
        ) {
            GroupInviteLinkSheet(
                inviteLink,
                ctx,
                canManageInvite,
                scope,
                twintyApi,
                groupId,
                { e -> app.chat.ProfileCache.showErrorIfOnline(ctx, e, "Не удалось обновить ссылку") },
                remember { mutableStateOf("") },
                showActionSheet,
                showInviteInfoSheet,
            )
        }
    }

    // Also guarded on the link, so the dialog disappears on its own if the link becomes blank
    // while it is open.
    if (showQrDialog.value && inviteLink.value.isNotBlank()) {
        InviteQrDialog(
            title = groupTitleState.value,
            inviteUrl = inviteLink.value,
            onDismiss = { showQrDialog.value = false },
        )
    }

    // Limited to one target chat. Dismissal is ignored while a send is in progress, so the sheet
    // cannot close in the middle of forwarding.
    if (showForwardPicker.value) {
        ForwardChatPickerSheet(
            chats = contacts,
            excludeChatId = chatId,
            maxSelection = 1,
            isSending = isForwarding.value,
            onDismiss = { if (!isForwarding.value) showForwardPicker.value = false },
            onConfirm = { targets ->
                forwardInviteLink(scope, ctx, isForwarding, inviteLink, groupTitleState, showForwardPicker, twintyApi, targets)
            },
        )
    }
}

/**
 * Styled tappable row for the action card. clickable comes before padding, so the ripple and the
 * touch area cover the padded space too.
 */
@Composable
fun InviteActionRow(icon: ImageVector, title: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, modifier = Modifier.size(22.dp), tint = accentColor)
        Spacer(Modifier.width(14.dp))
        Text(title, color = tgText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
fun InviteDivider() {
    // A 0.5dp hairline at 22% opacity of the secondary colour, inset 56dp from the start so it
    // does not run under the row icons.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(start = 56.dp)
            .height(0.5.dp)
            .background(tgSecondary.copy(alpha = 0.22f))
    )
}

/**
 * Shows the QR code for inviteUrl in a platform dialog. Tapping outside or pressing back calls
 * onDismiss, and compact is passed on to the content unchanged.
 */
@Composable
fun InviteQrDialog(title: String, inviteUrl: String, compact: Boolean = false, onDismiss: () -> Unit) {
    // Keyed on inviteUrl, so a new URL resets the bitmap to null rather than showing the previous
    // code.
    val qrBitmapPath = remember(inviteUrl) { mutableStateOf<android.graphics.Bitmap?>(null) }
    // Restarts whenever inviteUrl changes and receives the bitmap state that the dialog content
    // reads.
    LaunchedEffect(inviteUrl) { LoadAvatarBitmap(inviteUrl, qrBitmapPath) }
    Dialog(onDismissRequest = onDismiss) {
        InviteQrDialogContent(onDismiss, qrBitmapPath, title, compact)
    }
}

/**
 * Reads the state at click time instead of at composition time, so it always copies the newest
 * link.
 */
private fun copyInviteLink(ctx: Context, inviteUrl: MutableState<String>) {
    // The link is trimmed, so a value made only of spaces is treated as missing.
    val link = inviteUrl.value.trim()
    if (link.isBlank()) {
        Toast.makeText(ctx, "Ссылка недоступна", Toast.LENGTH_SHORT).show()
        return
    }
    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // "invite" is only the clip's label. The trimmed link itself is the text that gets pasted.
    cm.setPrimaryClip(ClipData.newPlainText("invite", link))
    Toast.makeText(ctx, "Ссылка скопирована", Toast.LENGTH_SHORT).show()
}

/**
 * Builds a plain-text share message and opens the system chooser with the app's own share target
 * added.
 */
private fun shareInviteLink(ctx: Context, inviteUrl: MutableState<String>, title: MutableState<String>) {
    val link = inviteUrl.value.trim()
    if (link.isBlank()) {
        Toast.makeText(ctx, "Ссылка недоступна", Toast.LENGTH_SHORT).show()
        return
    }
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        // The message puts the current group title in quotes and places the link on its own line.
        putExtra(Intent.EXTRA_TEXT, "Присоединяйся к группе «${title.value}» в Twin:\n$link")
    }
    // The copy constructor carries over the action, type and text, and this copy is then pointed
    // at the app's own ShareToTwin component.
    val internal = Intent(send).apply {
        component = ComponentName(
            ctx.packageName,
            ctx.packageName + ".ShareToTwin"
        )
        // A boolean marker extra that the internal share target can read.
        putExtra("me.twin.app.SHARE_TO_TWIN", true)
    }
    // The chooser is built from the untargeted send intent, so other apps that handle text/plain
    // are listed too.
    val chooser = Intent.createChooser(send, "Поделиться ссылкой")
    // EXTRA_INITIAL_INTENTS puts the internal target at the front of the chooser alongside the
    // system matches.
    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(internal))
    ctx.startActivity(chooser)
}
