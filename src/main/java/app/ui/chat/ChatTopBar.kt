/*
 * Draws the chat screen's top bar as one row: navigation icons on the left, then a weighted block
 * with an avatar chosen by chat kind, the name with badges and a presence or typing subtitle, then
 * optional streak, call and search buttons, and a ⋮ dropdown. The composable keeps no state of its
 * own. Whether the menu is open comes in through menuExpanded, and opening or dismissing it goes
 * back to the caller through onMenuAction, so the caller must update menuExpanded. No menu row
 * closes the menu itself. The private TopBarIconButton and MenuItem helpers give bar icons and
 * menu rows one size and color rule.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Reply
import androidx.compose.material.icons.outlined.Report
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Tag
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material.icons.outlined.VolumeOff
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.api.Streak
import app.rtc.truncateDisplayName
import app.ui.components.AvatarBubble
import app.ui.components.PremiumBadge
import app.ui.components.PresenceOrTypingSubtitle
import app.ui.components.StickerBotAvatar
import app.ui.components.SupportBotAvatar
import app.ui.components.VerificationBotAvatar
import app.ui.components.VerifiedMark
import app.ui.components.isStickerBot
import app.ui.components.isSupportBot
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor

/**
 * ChatTopBar — single row, 52dp below the status bar:
 *   [← back] [tag?] [avatar 36dp] [Name + badges / subtitle] [streak?] [call?] [search] [⋮ menu]
 */
@Composable
internal fun ChatTopBar(
    colors: ThemeColors,
    onBackClick: () -> Unit,
    onTagClick: (() -> Unit)? = null,
    displayName: String,
    avatarColor: Long,
    initials: String,
    isTyping: Boolean,
    typingDisplay: String,
    typingUsers: List<app.session.TypingPeer>,
    isBookmarked: Boolean = false,
    isVerified: Boolean = false,
    isBot: Boolean = false,
    isPartner: Boolean = false,
    isPremium: Boolean = false,
    statusText: String = "",
    dialogColorIndex: Int = 0,
    onAvatarClick: (() -> Unit)? = null,
    onFallbackAvatarClick: (() -> Unit)? = null,
    streak: Streak? = null,
    onStreakClick: (() -> Unit)? = null,
    onCallClick: (() -> Unit)? = null,
    onSearchClick: () -> Unit,
    onMenuAction: (ChatMenuAction) -> Unit,
    menuExpanded: Boolean,
    isPredefinedChat: Boolean = false,
    menuContainerColor: Color,
    onReply: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onPin: () -> Unit,
    onReport: () -> Unit,
    onMute: () -> Unit,
    onBlock: () -> Unit,
    onCopy: () -> Unit,
    isChannel: Boolean = false,
    isConnecting: Boolean = false,
    peerSessionFingerprint: String? = null,
    // The chat's own rows of the ⋮ menu (its timer, streak, scheduled posts), after the profile's.
    menuItems: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit = {}
) {
    // statusBarsPadding comes before height, so the 52dp applies below the status-bar inset and
    // the bar's total height is the inset plus 52dp. Swapping the two would squeeze the inset into
    // the 52dp. The end padding keeps the last icon off the screen edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(52.dp)
            .padding(end = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back arrow
        TopBarIconButton(Icons.AutoMirrored.Filled.ArrowBack, colors.iconColor, onBackClick)
        // Theme-tag shortcut next to the back arrow
        if (onTagClick != null) {
            // The tag shortcut appears only when a handler is given. The same handler also takes
            // over taps on the name block below.
            TopBarIconButton(Icons.Outlined.Tag, colors.iconColor, onTagClick)
        }

        // User info — takes remaining space
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The first true branch wins, so the order is the priority. With isBookmarked and
            // isChannel both true, the bookmark icon is drawn. Support and sticker bots are
            // checked before the generic bot case.
            when {
                isBookmarked -> {
                    // The circle is clickable only when onAvatarClick is non-null. Otherwise
                    // Modifier is passed unchanged and the avatar gets no click handling or
                    // ripple.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(brandColor)
                            .then(
                                if (onAvatarClick != null) Modifier.clickable(onClick = onAvatarClick) else Modifier
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Outlined.Bookmark,
                            null,
                            modifier = Modifier.size(18.dp),
                            tint = Color.White
                        )
                    }
                }
                // Channels get a fixed black circle with the channel drawable, not a per-peer
                // color.
                isChannel -> {
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(Color.Black)
                            .then(
                                if (onAvatarClick != null) Modifier.clickable(onClick = onAvatarClick) else Modifier
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_channel_avatar),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = Color.White
                        )
                    }
                }
                // Only displayName goes into the support-bot check; the other two arguments are
                // passed empty.
                isBot && isSupportBot(displayName, "", "") -> {
                    SupportBotAvatar(
                        size = 36.dp,
                        onClick = onAvatarClick
                    )
                }
                // Reached only for bots that failed the support-bot check, with the same name-only
                // arguments.
                isBot && isStickerBot(displayName, "", "") -> {
                    StickerBotAvatar(
                        size = 36.dp,
                        onClick = onAvatarClick
                    )
                }
                // Any bot matched by neither check above falls back to the verification-bot
                // avatar.
                isBot -> {
                    VerificationBotAvatar(
                        size = 36.dp,
                        onClick = onAvatarClick
                    )
                }
                else -> {
                    // For ordinary peers, onFallbackAvatarClick is preferred over onAvatarClick
                    // when both are set. With neither set, onClick is null.
                    AvatarBubble(
                        title = displayName,
                        avatarColor = Color(avatarColor),
                        size = 36.dp,
                        onClick = onFallbackAvatarClick ?: onAvatarClick
                    )
                }
            }

            Spacer(Modifier.width(10.dp))

            // The name block's tap target picks onTagClick first, then onAvatarClick. When a tag
            // handler exists, tapping the name opens the tag rather than the profile. weight(1f)
            // lets this column take whatever width the avatar and spacer leave.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .then(if (onTagClick != null) Modifier.clickable(onClick = onTagClick) else if (onAvatarClick != null) Modifier.clickable(onClick = onAvatarClick) else Modifier)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f, fill = false) lets a long name shrink and ellipsize to leave room
                    // for the badges, but a short name does not stretch, so the badges sit right
                    // after it. heightIn caps the single line at 22dp.
                    Text(
                        truncateDisplayName(48, displayName, "Чат"),
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 16.sp,
                            lineHeight = 20.sp
                        ),
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis,
                        color = colors.iconColor,
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .heightIn(max = 22.dp)
                    )
                    // Verification mark: channels and verified peers get the first
                    // style, partners the second.
                    if (isChannel || isVerified || isPartner) {
                        Spacer(Modifier.width(4.dp))
                        // The two flags are never true together. With isVerified and isPartner
                        // both true, isOfficial is true and isVerified is false. Only a partner
                        // that is neither channel nor verified gets the second style.
                        VerifiedMark(
                            isOfficial = isChannel || isVerified,
                            isVerified = !isChannel && !isVerified && isPartner,
                            size = 14.dp
                        )
                    }
                    // Premium badge, hidden for the bookmark chat.
                    if (isPremium && !isBookmarked) {
                        Spacer(Modifier.width(4.dp))
                        // Same 4dp gap and 14dp size as the verification mark, so both badges line
                        // up.
                        PremiumBadge(size = 14.dp)
                    }
                }
                // A literal "null" status is shown as an empty subtitle.
                val subtitle = statusText.trim().takeUnless { it.equals("null", ignoreCase = true) } ?: ""
                // Brand color only for the "online" status.
                val subtitleColor = if (statusText == "в сети") brandColor else colors.secondaryColor
                // subtitleColor compares the untrimmed statusText. A status with surrounding
                // spaces shows trimmed text but keeps the secondary color. The subtitle gets the
                // typing flag, typing users and connecting state along with the brand color.
                PresenceOrTypingSubtitle(
                    subtitle,
                    isTyping,
                    subtitleColor,
                    brandColor,
                    typingDisplay,
                    typingUsers,
                    isConnecting,
                    12.sp
                )
            }
        }

        // All three conditions are needed. An inactive streak hides the chip even when a handler
        // is given, and so does a missing handler.
        if (streak != null && streak.isActive && onStreakClick != null) {
            SeriesStreakChip(
                streak = streak,
                onClick = onStreakClick,
                modifier = Modifier.padding(end = 2.dp)
            )
        }
        // Call and search are hidden for predefined chats; call only when a handler is given.
        if (!isPredefinedChat) {
            // The call button needs both a regular chat and a non-null handler.
            if (onCallClick != null) {
                TopBarIconButton(Icons.Outlined.Call, colors.iconColor, onCallClick)
            }
            // Search is always shown for regular chats. For predefined chats it moves into the ⋮
            // menu instead.
            TopBarIconButton(Icons.Outlined.Search, colors.iconColor, onSearchClick)
        }

        // The Box anchors the dropdown to the ⋮ button, so the menu opens from that button's
        // position.
        Box {
            // The tap only reports OpenMenu. Nothing appears until the caller sets menuExpanded to
            // true.
            TopBarIconButton(Icons.Outlined.MoreVert, colors.iconColor) { onMenuAction(ChatMenuAction.OpenMenu) }

            // Outside taps and back presses report DismissMenu. The offset nudges the menu 4dp
            // left and 2dp down. Tonal elevation 0 keeps menuContainerColor as given, while the
            // shadow supplies the depth.
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { onMenuAction(ChatMenuAction.DismissMenu) },
                offset = DpOffset((-4).dp, 2.dp),
                shape = RoundedCornerShape(14.dp),
                containerColor = menuContainerColor,
                tonalElevation = 0.dp,
                shadowElevation = 10.dp,
            ) {
                // The profile row exists only when onAvatarClick is set, and it reuses that same
                // handler.
                if (onAvatarClick != null) {
                    MenuItem(Icons.Outlined.Person, "Профиль", onClick = onAvatarClick)
                }
                // Search moves into the menu when the top-bar search icon is hidden.
                if (isPredefinedChat) {
                    // This is the counterpart of the hidden top-bar search, so predefined chats
                    // can still search.
                    MenuItem(Icons.Outlined.Search, "Поиск", onClick = onSearchClick)
                }
                // The caller's rows go after profile and search and before the fixed message
                // actions, inside the menu's ColumnScope.
                menuItems()
                // These five rows appear in every chat, predefined or not.
                MenuItem(Icons.Outlined.Reply, "Ответить", onClick = onReply)
                MenuItem(Icons.Outlined.Edit, "Изменить", onClick = onEdit)
                MenuItem(Icons.Outlined.ContentCopy, "Копировать", onClick = onCopy)
                MenuItem(Icons.Outlined.PushPin, "Закрепить", onClick = onPin)
                MenuItem(Icons.Outlined.VolumeOff, "Тихий режим", onClick = onMute)
                // Fingerprint rows — only for real peers.
                if (!isPredefinedChat) {
                    // The divider separates the message actions from the key rows. It is drawn
                    // only when those rows are drawn.
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 4.dp, horizontal = 12.dp)
                    )
                    // LocalContext.current can be read only during composition, not inside the
                    // onClick lambda below. The context is therefore captured here and used later
                    // by the copy row.
                    val ctx3 = LocalContext.current
                    // Key checking is not done here; the row only reports OpenFingerprint to the
                    // caller.
                    MenuItem(Icons.Outlined.VerifiedUser, "Проверить ключ",
                        onClick = { onMenuAction(ChatMenuAction.OpenFingerprint) })
                    // Like the key check, re-keying is handed to the caller through RequestRekey.
                    MenuItem(Icons.Outlined.Refresh, "Пересоздать ключи",
                        onClick = { onMenuAction(ChatMenuAction.RequestRekey) })
                    // Raw fingerprint in clipboard
                    if (peerSessionFingerprint != null) {
                        // The row appears only when a fingerprint is known. It copies the value as
                        // plain text under the clip label "fingerprint", and the value is never
                        // shown in the menu.
                        MenuItem(Icons.Outlined.ContentCopy, "Скопировать отпечаток",
                            onClick = {
                                val cm = ctx3.getSystemService(android.content.Context.CLIPBOARD_SERVICE)
                                    as android.content.ClipboardManager
                                cm.setPrimaryClip(
                                    android.content.ClipData.newPlainText(
                                        "fingerprint", peerSessionFingerprint
                                    )
                                )
                            })
                    }
                }
                // This divider is always drawn, setting the red rows apart from everything above.
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 4.dp, horizontal = 12.dp)
                )
                // The three destructive rows always come last and are red.
                MenuItem(Icons.Outlined.Report, "Пожаловаться", isDestructive = true, onClick = onReport)
                MenuItem(Icons.Outlined.Block, "Заблокировать", isDestructive = true, onClick = onBlock)
                MenuItem(Icons.Outlined.Delete, "Удалить", isDestructive = true, onClick = onDelete)
            }
        }
    }
}

/** A 40dp icon button of the bar, labelled by its icon's name (as the chat's selection bar's). */
@Composable
private fun TopBarIconButton(icon: androidx.compose.ui.graphics.vector.ImageVector, tint: Color, onClick: () -> Unit) =
    androidx.compose.material3.IconButton(onClick = onClick, modifier = Modifier.size(40.dp)) {
        // The description is the icon's name after its last dot. For a name such as
        // Outlined.Search, this yields Search.
        Icon(icon, contentDescription = icon.name.substringAfterLast('.'), tint = tint)
    }

/** A row of the ⋮ menu: its icon and label, red when [isDestructive]. */
@Composable
private fun MenuItem(icon: androidx.compose.ui.graphics.vector.ImageVector, label: String, isDestructive: Boolean = false, onClick: () -> Unit) {
    // The destructive red is fixed. Other rows use the theme's onSurface, not the ThemeColors
    // passed to the bar.
    val color = if (isDestructive) Color(0xFFFF5C6A) else MaterialTheme.colorScheme.onSurface
    // The icon gets the label's color and no description of its own, because the label text
    // already names the row.
    androidx.compose.material3.DropdownMenuItem(text = { Text(label, color = color) }, onClick = onClick,
        leadingIcon = { Icon(icon, contentDescription = null, tint = color) })
}
