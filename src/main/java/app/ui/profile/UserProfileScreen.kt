/*
 * Builds a user's profile screen in Compose, along with the cards, chips and menu items it is made
 * from. UserProfileScreen shows the cached profile at once. It then loads a fresh one on the IO
 * dispatcher, fills its blank fields from the cache with mergePeerProfiles, saves the result and
 * passes a PeerProfile down to UserProfileMain. UserProfileMain owns all screen-local state: menu
 * and confirmation flags, the selected content tab, and the per-user lists of highlights, shared
 * links and common groups. ContentLoader fills those lists when the tab changes, and the body
 * picks what to draw from the tab's ordinal. Navigation, gifting, muting and deletion leave
 * through callbacks that UserProfileScreen maps onto its own parameters.
 */
package app.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.api.ApiClient
import app.api.LinkedChannelPreview
import app.api.MessengerProfile
import app.chat.GiftTarget
import app.state.ProfileHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgElevated
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import app.ui.theme.Brand as brandColor
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.ui.text.style.TextOverflow
import app.ui.components.AvatarBubble
import app.ui.components.VerifiedMark
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgText as tgText
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.VolumeOff
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.chat.ChatPreview as ChatSummary
import app.ui.components.PremiumBadge
import app.ui.components.StickerBotAvatar
import app.ui.components.SupportBotAvatar
import app.ui.components.VerificationBotAvatar
import app.ui.components.isVerificationBot
import app.ui.components.isStickerBot
import app.ui.components.isSupportBot
import app.ui.gifts.ProfileGiftsSection
import app.ui.icons.Icons2.ChatIcon
import kotlinx.coroutines.launch
import app.api.GroupDetails
import app.ui.chat.ChatLinks
import app.ui.chat.PhotoViewerDialog
import app.ui.stories.AvatarStoryOrPhotoSheet
import app.ui.theme.Brand as TgAccent
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import androidx.compose.material.icons.filled.Verified
import app.chat.ChatPreview
import app.chat.ContactAlias
import app.chat.ProfileCache2
import app.ui.stories.HighlightViewerScreen
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Forwards its arguments by position. The five strings fill PeerInfoCard's five rows in order (the
 * rows labelled phone, about, username, site and city), and the three callbacks become that card's
 * name-row, site-row and QR handlers.
 */
@Composable
internal fun showPeerInfoCard(title: String, subtitle: String, bio: String, website: String, phone: String, onCall: Function0<Unit>, onMessage: Function0<Unit>, onShare: Function0<Unit>) {
    PeerInfoCard(title, subtitle, bio, website, phone, onCall, onMessage, onShare)
}

/**
 * Swaps the first two arguments, because PeerOverflowMenuItem takes the label before the icon.
 */
@Composable
internal fun showPeerOverflowMenuItem(icon: ImageVector, label: String, onClick: Function0<Unit>) {
    PeerOverflowMenuItem(label, icon, onClick)
}

/**
 * Module-level entry point to the private linked-channel card. It adds nothing and passes both
 * arguments through unchanged.
 */
@Composable
internal fun showPeerLinkedChannelCard(channel: LinkedChannelPreview, onClick: Function0<Unit>) {
    PeerLinkedChannelCard(channel, onClick)
}

/**
 * Unlike the private PeerActionChip, this wrapper has no defaults, so callers must supply both
 * modifier and enabled.
 */
@Composable
internal fun showPeerActionChip(icon: ImageVector, label: String, onClick: Function0<Unit>, modifier: Modifier, enabled: Boolean) {
    PeerActionChip(icon, label, onClick, modifier, enabled)
}

/**
 * These accessors only read or write .value. A read made during composition subscribes the calling
 * composable to later changes, just as the delegated properties in UserProfileMain do.
 */
internal fun getBoolState1(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState2(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState3(state: MutableState<Boolean>): Boolean = state.value

/**
 * Writing the value schedules recomposition of every composable that read this state.
 */
internal fun setBoolState1(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun getBoolState4(state: MutableState<Boolean>): Boolean = state.value

internal fun setBoolState2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun getBoolState5(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState6(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState7(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState8(state: MutableState<Boolean>): Boolean = state.value

/**
 * intValue reads the primitive int directly, without boxing it as MutableState<Int> would.
 */
internal fun getIntState1(state: MutableIntState): Int = state.intValue

internal fun getBoolState9(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState10(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState11(state: MutableState<Boolean>): Boolean = state.value

internal fun getIntState2(state: MutableIntState): Int = state.intValue

/**
 * The display name is the given name when it is non-blank, otherwise the profile's fullName,
 * otherwise "". For example, name "  " is blank, so fullName "Anna" is used; with a null profile
 * the result is "". A null profile also gives username "" and isOwn false. The GiftTarget is
 * stored in ProfileHolder before onUpdate runs, so the callback can already read it. The avatar
 * goes only into GiftTarget, not to onUpdate.
 */
internal fun applyProfileUpdate(userId: Int, profile: MessengerProfile?, name: String?, onUpdate: Function4<Any?, Any?, Any?, Any?, Unit>) {
    val updName = profile?.username ?: ""
    val updDisplay = (name?.takeUnless { it.isNullOrBlank() } ?: profile?.fullName).orEmpty()
    val updAvatar = profile?.avatar
    val updIsOwn = profile?.isOwnProfile ?: false
    ProfileHolder.giftTarget = GiftTarget(userId, updName, updDisplay, updAvatar, updIsOwn)
    onUpdate.invoke(userId, updName, updDisplay, updIsOwn)
}

/**
 * Uses the same name rule as applyProfileUpdate but writes no shared state. It only hands userId,
 * username and display name to the callback.
 */
internal fun invokeWithDisplayName(profile: MessengerProfile?, callback: Function3<Any?, Any?, Any?, Unit>, userId: Int, name: String?) {
    val updName = profile?.username ?: ""
    val updDisplay = (name?.takeUnless { it.isNullOrBlank() } ?: profile?.fullName).orEmpty()
    callback.invoke(userId, updName, updDisplay)
}

@Composable
internal fun renderPeerOverflowMenuItem(icon: ImageVector, label: String, onClick: Function0<Unit>) {
    PeerOverflowMenuItem(label, icon, onClick)
}

// Fills blank or missing fields of the fresh profile from the cached one.
internal fun mergePeerProfiles(cached: MessengerProfile?, fresh: MessengerProfile): MessengerProfile? {
    // With nothing cached, the fresh profile is returned exactly as received.
    cached ?: return fresh
    // copy keeps every field of fresh that is not listed. Strings fall back to the cached value
    // when fresh is null or blank. Ids fall back when fresh is not positive. Flags are OR-ed, so a
    // true from either side wins. Business data falls back when fresh has it disabled. For
    // example, fresh avatar "" with cached avatar set gives the cached avatar, and fresh
    // avatarFrameId 0 with cached 5 gives 5.
    return fresh.copy(
        fullName = fresh.fullName.takeUnless { it.isNullOrBlank() } ?: cached.fullName,
        username = fresh.username.takeUnless { it.isNullOrBlank() } ?: cached.username,
        avatar = fresh.avatar?.takeUnless { it.isNullOrBlank() } ?: cached.avatar,
        avatarFrameId = if (fresh.avatarFrameId > 0) fresh.avatarFrameId else cached.avatarFrameId,
        profileCover = fresh.profileCover?.takeUnless { it.isNullOrBlank() } ?: cached.profileCover,
        bio = fresh.bio.takeUnless { it.isNullOrBlank() } ?: cached.bio,
        website = fresh.website.takeUnless { it.isNullOrBlank() } ?: cached.website,
        location = fresh.location.takeUnless { it.isNullOrBlank() } ?: cached.location,
        phone = fresh.phone.takeUnless { it.isNullOrBlank() } ?: cached.phone,
        presenceText = fresh.presenceText.takeUnless { it.isNullOrBlank() } ?: cached.presenceText,
        chatId = fresh.chatId.takeUnless { it.isNullOrBlank() } ?: cached.chatId,
        linkedChannelId = if (fresh.linkedChannelId > 0) fresh.linkedChannelId else cached.linkedChannelId,
        linkedChannel = fresh.linkedChannel ?: cached.linkedChannel,
        isBot = fresh.isBot || cached.isBot,
        isVerified = fresh.isVerified || cached.isVerified,
        isPremium = fresh.isPremium || cached.isPremium,
        business = if (fresh.business.enabled) fresh.business else cached.business,
    )
}

/**
 * Picks the Russian plural of "participant" for the count. 1 and 21 give "участник"; 3 and 102
 * give "участника"; 0, 5, 11 and 112 give "участников". Kotlin's % keeps the sign, so a negative
 * count such as -1 gives mod10 -1 and falls to the last branch.
 */
internal fun formatParticipantCount(count: Int): String {
    // The hundreds remainder is checked first because 11 to 14 take the plural form even though
    // they end in 1 to 4. For example, 111 has mod100 11 and gets "участников", not the form
    // chosen by its last digit 1.
    val mod100 = count % 100
    val mod10 = count % 10
    val word = when {
        mod100 in 11..14 -> "участников"
        mod10 == 1 -> "участник"
        mod10 in 2..4 -> "участника"
        else -> "участников"
    }
    return "$count $word"
}

/**
 * A square-ish tap target used in the action rows. When enabled is false, clicks are switched off
 * and both icon and label turn to the secondary colour. The label is cut to a single line.
 */
@Composable
private fun PeerActionChip(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Clip comes before background and clickable, so the fill and the ripple follow the rounded
    // shape. Padding comes last, so the padded area is also clickable. heightIn keeps chips at
    // least 52dp tall; the caller's modifier, usually weight(1f), comes first.
    Column(
        modifier =
            modifier
                .heightIn(min = 52.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(TgElevated)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Icon(
            icon,
            null,
            modifier = Modifier.size(18.dp),
            tint = if (enabled) TgText else TgSecondary,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = label,
            color = if (enabled) TgText else TgSecondary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
    }
}

/**
 * Each of the five string parameters is one row, with a grey caption under it, and a blank string
 * drops its row. The first string is captioned as the phone and uses onNameClick. The fourth is
 * captioned as the site and uses onWebsiteClick. The QR button appears only inside the username
 * row, so without a username onQrClick cannot be reached from this card.
 */
@Composable
private fun PeerInfoCard(
    name: String,
    about: String,
    username: String,
    website: String,
    city: String,
    onNameClick: () -> Unit,
    onWebsiteClick: () -> Unit,
    onQrClick: () -> Unit,
) {
    // Shared gap between rows. Each row adds it only when some earlier row was drawn, so the card
    // never starts with an empty gap. For example, with only the site and the city present, the
    // site has no gap above it and the city gets 14dp.
    val field = 14.dp
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(TgElevated)
                .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Телефон ──────────────────────────────────────────────────────────
        if (!name.isBlank()) {
            Text(
                text = name,
                color = TgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onNameClick),
            )
            Spacer(Modifier.height(2.dp))
            Text(text = "Телефон", color = TgSecondary, fontSize = 13.sp)
        }

        // ── О себе ───────────────────────────────────────────────────────────
        if (!about.isBlank()) {
            if (!name.isBlank()) Spacer(Modifier.height(field))
            Text(
                text = about,
                color = TgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 22.sp,
            )
            Spacer(Modifier.height(2.dp))
            Text(text = "О себе", color = TgSecondary, fontSize = 13.sp)
        }

        // ── Имя пользователя ─────────────────────────────────────────────────
        if (!username.isBlank()) {
            if (!name.isBlank() || !about.isBlank()) Spacer(Modifier.height(field))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "@$username",
                        color = TgText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(text = "Имя пользователя", color = TgSecondary, fontSize = 13.sp)
                }
                // A remembered source combined with indication = null makes the QR box clickable
                // without drawing a ripple.
                val qrSource = remember { MutableInteractionSource() }
                Box(
                    modifier =
                        Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(interactionSource = qrSource, indication = null, onClick = onQrClick),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.QrCode2, "QR-код", modifier = Modifier.size(22.dp), tint = TgText)
                }
            }
        }

        // ── Сайт ─────────────────────────────────────────────────────────────
        if (!website.isBlank()) {
            if (!name.isBlank() || !about.isBlank() || !username.isBlank()) Spacer(Modifier.height(field))
            Text(
                text = website,
                color = brandColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onWebsiteClick),
            )
            Spacer(Modifier.height(2.dp))
            Text(text = "Сайт", color = TgSecondary, fontSize = 13.sp)
        }

        // ── Город ────────────────────────────────────────────────────────────
        if (!city.isBlank()) {
            // The city row is last, so it needs a gap whenever any of the four rows above it is
            // present.
            if (!name.isBlank() || !about.isBlank() || !username.isBlank() || !website.isBlank()) {
                Spacer(Modifier.height(field))
            }
            Text(text = city, color = TgText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(2.dp))
            Text(text = "Город", color = TgSecondary, fontSize = 13.sp)
        }
    }
}

// Card for a peer's linked channel: header with subscriber count, then avatar, title and description.
@Composable
private fun PeerLinkedChannelCard(channel: LinkedChannelPreview, onClick: () -> Unit) {
    // The whole card is one click target that calls onClick. The subscriber badge appears only for
    // a positive memberCount, so 0 or a negative count shows just the "Канал" header.
    val brand = brandColor
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(tgElevated)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Канал", color = brand, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            if (channel.memberCount > 0) {
                Spacer(Modifier.width(6.dp))
                // Same plural rule as formatParticipantCount, applied to "subscriber". 1 and 101
                // give "подписчик"; 3 gives "подписчика"; 12 and 25 give "подписчиков".
                val n = channel.memberCount
                // Russian plural form of "subscriber" for the count
                val suffix =
                    if (n % 100 in 11..14) "подписчиков"
                    else when (n % 10) {
                        1 -> "подписчик"
                        2, 3, 4 -> "подписчика"
                        else -> "подписчиков"
                    }
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(brand.copy(alpha = 0.16f))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Text(
                        "$n $suffix",
                        color = brand,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The channel title and brand colour feed the bubble; avatarUrl, when present, is
            // passed on as its photo.
            AvatarBubble(channel.title, brand, 34.dp, photoUrl = channel.avatarUrl)
            Spacer(Modifier.width(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight with fill = false lets the title shrink and ellipsize on a long name
                    // while keeping the verified mark right next to it. On a short name the row
                    // does not stretch.
                    Text(
                        channel.title,
                        color = tgText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier.weight(1f, fill = false)
                    )
                    // The mark appears for either verification flag. The second argument is true
                    // only when the grey flag is set and the full flag is not, so the two are
                    // never both true.
                    if (channel.isVerified || channel.isVerifiedGrey) {
                        Spacer(Modifier.width(3.dp))
                        VerifiedMark(channel.isVerified, !channel.isVerified && channel.isVerifiedGrey, 13.dp)
                    }
                }
                // An empty description is skipped together with its 2dp spacer. Only a
                // blank-but-not-empty string would still draw a row.
                if (!channel.description.isEmpty()) {
                    Spacer(Modifier.height(2.dp))
                    Text(
                        channel.description,
                        color = tgText,
                        fontSize = 13.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        lineHeight = 17.sp
                    )
                }
            }
        }
    }
}

/**
 * Each item is at least 220dp wide and has tighter vertical padding than the default, so menus
 * built from it line up.
 */
@Composable
private fun PeerOverflowMenuItem(label: String, icon: ImageVector, onClick: () -> Unit) {
    DropdownMenuItem(
        text = { Text(label) },
        onClick = onClick,
        leadingIcon = { Icon(icon, null, modifier = Modifier.size(18.dp)) },
        modifier = Modifier.widthIn(min = 220.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
    )
}

/**
 * Shows a spinner while profile is null and errorText is null, the error text when profile is null
 * and errorText is set, and the full profile otherwise. Every action that changes data elsewhere
 * goes out through the callbacks; this function only keeps flags and lists local to the screen.
 */
@Composable
private fun UserProfileMain(
    userId: Int,
    errorText: String?,
    profile: PeerProfile?,
    displayNameOverride: String?,
    muted: Boolean,
    repository: ProfileRepository,
    isContact: Boolean,
    shareTargets: List<ChatSummary> = emptyList(),
    onBack: () -> Unit,
    onOpenChat: (String) -> Unit,
    onCall: (() -> Unit)? = null,
    onOpenChatById: (Int) -> Unit,
    onEditContact: () -> Unit,
    onClearHistory: () -> Unit,
    onMutedChange: (Boolean) -> Unit,
    onSendGift: (Int, String, String?, Int?) -> Unit,
    onGiftPremium: (Int, String, String?) -> Unit,
    onForward: (String) -> Unit,
    onBlocked: () -> Unit = {},
    onChatDeleted: (String) -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Some flags are kept as state objects as well as delegated properties. The objects themselves
    // are handed to ProfileActionsMenu and BlockUserAction, which read or write them from outside
    // this function.
    val menuExpandedState = remember { mutableStateOf(false) }
    var menuExpanded by menuExpandedState
    val showBlockConfirmState = remember { mutableStateOf(false) }
    var showBlockConfirm by showBlockConfirmState
    val showDeleteContactConfirm = remember { mutableStateOf(false) }
    val blockBusy = remember { mutableStateOf(false) }
    var showQrSheet by remember { mutableStateOf(false) }
    var muteBusy by remember { mutableStateOf(false) }
    var showDeleteChatConfirm by remember { mutableStateOf(false) }
    var showClearHistoryConfirm by remember { mutableStateOf(false) }
    // The starting tab is Posts when preferredTab equals "posts" in any case, or when hasPosts is
    // true; otherwise it is Gifts. For a profile that is still null, both tests fail, so the
    // screen starts on Gifts. The state is remembered per userId, so opening another user
    // recomputes it.
    val selectedTabState = remember(userId) {
        mutableStateOf(
            if (!profile?.preferredTab.equals("posts", ignoreCase = true) && profile?.hasPosts != true) {
                ContentMode.Gifts
            } else {
                ContentMode.Posts
            },
        )
    }
    var selectedTab by selectedTabState
    // Set when the user taps a tab, so the effect below stops overriding that choice. It is keyed
    // on userId, so it clears for the next user.
    var userPickedTab by remember(userId) { mutableStateOf(false) }
    val giftsRefreshKey by remember { mutableIntStateOf(0) }
    // All per-tab results and their loading flags are keyed on userId. Opening a different user
    // starts from empty lists instead of showing the previous user's links, groups or highlights.
    val sharedLinksState = remember(userId) { mutableStateOf(emptyList<Person>()) }
    val linksLoadingState = remember(userId) { mutableStateOf(false) }
    val commonGroupsState = remember(userId) { mutableStateOf(emptyList<GroupDetails>()) }
    val groupsLoadingState = remember(userId) { mutableStateOf(false) }
    val highlightsState = remember(userId) { mutableStateOf(emptyList<Post>()) }
    val highlightsLoadingState = remember(userId) { mutableStateOf(false) }
    val highlightsRequestedState = remember(userId) { mutableStateOf(false) }
    val sharedLinks by sharedLinksState
    val linksLoading by linksLoadingState
    val commonGroups by commonGroupsState
    val groupsLoading by groupsLoadingState
    val highlights by highlightsState
    val highlightsLoading by highlightsLoadingState
    // 0 = no highlight opened, otherwise position + 1
    var openedHighlight by remember { mutableIntStateOf(0) }

    // The username is trimmed and stripped of a leading "@" before a case-insensitive match. For
    // example, " @supportbot" matches. A null profile or null username gives false unless isBot is
    // set. This value only drives content loading; the layout uses isBotProfile.
    val isBot = profile?.isBot == true ||
        profile?.username?.trim()?.toString()?.removePrefix("@")?.let { name ->
            name.equals("VerificationBot", ignoreCase = true) ||
                name.equals("SupportBot", ignoreCase = true) ||
                name.equals("StickerBot", ignoreCase = true)
        } == true

    // Re-runs when the profile's tab hints change, for example when the fresh profile replaces a
    // cached one. A cached profile without posts opens on Gifts; a fresh one with hasPosts then
    // moves to Posts, unless the user has already picked a tab.
    LaunchedEffect(userId, profile?.preferredTab, profile?.hasPosts) {
        if (!userPickedTab) {
            selectedTab =
                if (profile?.preferredTab.equals("posts", ignoreCase = true) || profile?.hasPosts == true) {
                    ContentMode.Posts
                } else {
                    ContentMode.Gifts
                }
        }
    }

    LaunchedEffect(userId, selectedTab, isBot) {
        // ContentLoader receives the selected-tab state and the state objects for highlights,
        // shared links and common groups. It runs again whenever userId, the selected tab or the
        // bot flag changes. Its writes to those states are what the tab branches below read.
        ContentLoader(isBot, selectedTabState, highlightsRequestedState, highlightsLoadingState, repository, userId, highlightsState, sharedLinksState, linksLoadingState, commonGroupsState, groupsLoadingState)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(tgBg)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBack,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Назад",
                    tint = tgText,
                )
            }
            Spacer(Modifier.weight(1f))
            // The overflow button and its menu exist only once a profile is loaded and it is not
            // the user's own. Until then the top bar shows just the back arrow.
            if (profile != null && !profile.isSelf) {
                Box {
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) { menuExpanded = true },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Filled.MoreVert,
                            contentDescription = "Ещё",
                            tint = tgText,
                        )
                    }
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false },
                        offset = DpOffset(x = (-4).dp, y = 2.dp),
                        shape = RoundedCornerShape(18.dp),
                        containerColor = tgElevated,
                        tonalElevation = 0.dp,
                        shadowElevation = 10.dp,
                    ) {
                        // Share, block, the contact's edit and delete (or, for a stranger, add), gift and Premium.
                        ProfileCache2.loadProfile(userId)?.let { cached ->
                            ProfileActionsMenu(displayNameOverride.orEmpty(), cached, userId, context, profile.isSelf, isContact, onEditContact,
                                { id, _, name, _ -> onSendGift(id as Int, name as String, null, null) },
                                { id, _, name -> onGiftPremium(id as Int, name as String, null) },
                                menuExpandedState, showBlockConfirmState, showDeleteContactConfirm)(this)
                        }
                        // Both items close the menu and only raise a confirmation flag. The actual
                        // clearing or deleting happens in the dialogs below.
                        DropdownMenuItem(
                            text = { Text("Очистить историю", color = tgText) },
                            onClick = {
                                menuExpanded = false
                                showClearHistoryConfirm = true
                            },
                        )
                        DropdownMenuItem(
                            text = { Text("Удалить чат", color = tgText) },
                            onClick = {
                                menuExpanded = false
                                showDeleteChatConfirm = true
                            },
                        )
                    }
                }
            }
        }
        // "Удалить контакт" from the menu: the contact goes as from its editor (AppViewModel.deleteContact).
        if (showDeleteContactConfirm.value) {
            // The dialog closes before deleteContact runs. If appModelOf returns null, the safe
            // call skips the deletion and the dialog just closes.
            AlertDialog(
                onDismissRequest = { showDeleteContactConfirm.value = false },
                title = { Text("Удалить контакт?", color = tgText, fontWeight = FontWeight.SemiBold) },
                confirmButton = {
                    TextButton(onClick = { showDeleteContactConfirm.value = false; appModelOf(context)?.deleteContact(userId) }) { Text("Удалить") }
                },
                dismissButton = { TextButton(onClick = { showDeleteContactConfirm.value = false }) { Text("Отмена") } },
            )
        }
        // The chat goes as from its own menu (AppViewModel.deleteChat) and closes (onChatDeleted), and the screen navigates back.
        if (showDeleteChatConfirm) {
            // Deleting a chat uses the same "u_<id>" key that login falls back to when the profile
            // has no login.
            AlertDialog(
                onDismissRequest = { showDeleteChatConfirm = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            showDeleteChatConfirm = false
                            appModelOf(context)?.deleteChat("u_$userId")
                            onChatDeleted("u_$userId")
                            onBack()
                        },
                    ) {
                        Text("Удалить")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteChatConfirm = false }) {
                        Text("Отмена")
                    }
                },
                title = { Text("Удалить чат?") },
                containerColor = tgElevated,
            )
        }
        // Blocking asks first; BlockUserAction blocks on the server, then tells the caller.
        if (showBlockConfirm) {
            // blockBusy is set before the coroutine starts, so a second tap cannot launch a second
            // block. While it is true, neither the outside tap nor "Отмена" can close the dialog.
            // The dialog closes only through the lambda handed to BlockUserAction, which also
            // calls onBlocked.
            AlertDialog(
                onDismissRequest = { if (!blockBusy.value) showBlockConfirm = false },
                confirmButton = {
                    TextButton(enabled = !blockBusy.value, onClick = {
                        blockBusy.value = true
                        scope.launch(block = BlockUserAction(context, { showBlockConfirm = false; onBlocked() }, repository, userId, blockBusy))
                    }) { Text("Заблокировать") }
                },
                dismissButton = { TextButton(onClick = { if (!blockBusy.value) showBlockConfirm = false }) { Text("Отмена") } },
                title = { Text("Заблокировать пользователя?") },
                containerColor = tgElevated,
            )
        }
        // On confirm the dialog closes and onClearHistory is called. Nothing on this screen
        // changes by itself.
        if (showClearHistoryConfirm) {
            AlertDialog(
                onDismissRequest = { showClearHistoryConfirm = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            showClearHistoryConfirm = false
                            onClearHistory()
                        },
                    ) {
                        Text("Очистить")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showClearHistoryConfirm = false }) {
                        Text("Отмена")
                    }
                },
                title = { Text("Очистить историю?") },
                containerColor = tgElevated,
            )
        }
        // The error shows only when there is no profile at all. If a cached profile is on screen
        // and the refresh fails, the cached profile stays visible and the error text is not drawn.
        if (profile == null && errorText != null) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    errorText,
                    color = tgSecondary,
                    textAlign = TextAlign.Center,
                )
            }
        } else if (profile == null) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = TgAccent)
            }
        } else {
            // Unlike isBot, this also takes the display name into account through the service-bot
            // checks. It decides what the body shows: the special avatar, the verified badge, the
            // "бот" status, and which chips, cards and tabs are hidden.
            val isBotProfile = profile.isBot || isServiceBot(profile.displayName, profile.username)
            // A non-blank override, passed in as the user's alias, wins over the profile's own
            // display name.
            val displayName = displayNameOverride?.takeIf { it.isNotBlank() } ?: profile.displayName
            val username = profile.username.trim().toString().removePrefix("@")
            // A blank login falls back to "u_<userId>". That key is what the chat chip opens and
            // what toggleMute receives.
            val login = profile.login.let { if (it.isBlank()) "u_$userId" else it }
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Keyed on the avatar URLs, so the viewer closes on its own when the profile's
                // photo changes.
                var showPhotoViewer by remember(profile.id, profile.avatarUrl, profile.avatarOriginalUrl) {
                    mutableStateOf(false)
                }
                var showAvatarSheet by remember(profile.id) { mutableStateOf(false) }
                var stories by remember(profile.id) { mutableStateOf<UserStories?>(null) }
                var showStories by remember { mutableStateOf(false) }
                // Stories are fetched only for non-bot profiles. For bots, stories stays null and
                // the avatar offers no story entry.
                LaunchedEffect(profile.id, isBotProfile) {
                    if (!isBotProfile) {
                        stories = repository.userStories(profile.id)
                    }
                }
                // Bots get no photo list, so their avatar never opens the photo viewer. For others
                // the list is rebuilt only when either avatar URL changes.
                val photos = remember(profile.avatarUrl, profile.avatarOriginalUrl, isBotProfile) {
                    if (isBotProfile) emptyList() else avatarPhotoUrls(profile.avatarUrl, profile.avatarOriginalUrl)
                }
                val hasStories = stories?.items?.isNotEmpty() == true
                val hasPhotos = photos.isNotEmpty()
                if (isBotProfile) {
                    if (isSupportBot(profile.displayName, profile.username)) {
                        SupportBotAvatar(96.dp)
                    } else if (isStickerBot(profile.displayName, profile.username)) {
                        StickerBotAvatar(96.dp)
                    } else {
                        VerificationBotAvatar(96.dp)
                    }
                } else {
                    // The letter bubble falls back from the display name to the username and then
                    // to "?". For example, blank name and username "kate" shows "kate".
                    val avatarText =
                        if (displayName.isBlank()) {
                            if (username.isBlank()) "?" else username
                        } else {
                            displayName
                        }
                    // A null handler leaves the avatar without a click action. With both stories
                    // and photos the choice sheet opens; with only stories the story viewer opens;
                    // with only photos the photo viewer opens directly.
                    val onAvatarClick: (() -> Unit)? =
                        if (!hasStories && !hasPhotos) {
                            null
                        } else {
                            {
                                when {
                                    hasStories && hasPhotos -> showAvatarSheet = true
                                    hasStories -> showStories = true
                                    else -> showPhotoViewer = true
                                }
                            }
                        }
                    AvatarBubble(
                        avatarText,
                        TgAccent,
                        96.dp,
                        photoUrl = profile.avatarUrl,
                        onClick = onAvatarClick,
                    )
                }
                if (showAvatarSheet) {
                    // The sheet's two choice callbacks only raise the matching flag. The third
                    // callback closes the sheet.
                    AvatarStoryOrPhotoSheet(
                        hasStories,
                        hasPhotos,
                        { showStories = true },
                        { showPhotoViewer = true },
                        { showAvatarSheet = false },
                    )
                }
                // The viewer also requires photos, so a raised flag does nothing while the list is
                // empty.
                if (showPhotoViewer && photos.isNotEmpty()) {
                    PhotoViewerDialog(photos, 0, { showPhotoViewer = false })
                }
                if (showStories) {
                    val currentStories = stories
                    if (currentStories != null && currentStories.items.isNotEmpty()) {
                        Dialog(
                            onDismissRequest = { showStories = false },
                            properties = DialogProperties(
                                usePlatformDefaultWidth = false,
                                decorFitsSystemWindows = false,
                            ),
                        ) {
                            // onStoriesChange writes back into stories, so the viewer can replace
                            // the list that hasStories and the avatar click depend on.
                            StoriesViewer(
                                stories = currentStories,
                                repository = repository,
                                userId = userId,
                                shareTargets = shareTargets,
                                onShare = onForward,
                                onStoriesChange = { stories = it },
                                onDismiss = { showStories = false },
                            )
                        }
                    } else {
                        // When the flag is up but there are no stories to show, this effect lowers
                        // it after composition instead of drawing an empty dialog.
                        LaunchedEffect(Unit) {
                            showStories = false
                        }
                    }
                }
                Spacer(Modifier.height(14.dp))
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A blank display name shows "Пользователь" ("User"). The name can take two
                    // lines before it ellipsizes.
                    Text(
                        if (displayName.isBlank()) "Пользователь" else displayName,
                        color = tgText,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    // The verified icon is tied to isBotProfile here, not to any verification
                    // field of the profile. Color.Unspecified keeps the icon's own colours.
                    if (isBotProfile) {
                        Spacer(Modifier.width(6.dp))
                        Icon(
                            imageVector = VerifiedIcon,
                            contentDescription = "Верифицирован",
                            modifier = Modifier.size(20.dp),
                            tint = Color.Unspecified,
                        )
                    }
                    if (profile.isPremium) {
                        Spacer(Modifier.width(6.dp))
                        PremiumBadge(size = 20.dp)
                    }
                }
                // Bots always show "бот" in the secondary colour. Other users show their trimmed
                // status text, drawn in the accent colour when online, and a blank status is left
                // out.
                val status = if (isBotProfile) "бот" else profile.statusText.trim().toString()
                if (!status.isBlank()) {
                    Spacer(Modifier.height(6.dp))
                    Text(
                        status,
                        color = if (!isBotProfile && profile.isOnline) TgAccent else tgSecondary,
                        fontSize = 14.sp,
                    )
                }
                // Your own profile gets no action chips, just as it gets no overflow menu.
                if (!profile.isSelf) {
                    Spacer(Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        PeerActionChip(ChatIcon, "Чат", { onOpenChat(login) }, Modifier.weight(1f))
                        // The call chip needs three things: a non-bot profile, a non-null onCall,
                        // and profile.callsAllowed. The chat and sound chips then share the row's
                        // width.
                        if (!isBotProfile && onCall != null && profile.callsAllowed) {
                            PeerActionChip(Icons.Filled.Call, "Звонок", onCall, Modifier.weight(1f))
                        }
                        PeerActionChip(
                            if (muted) Icons.AutoMirrored.Outlined.VolumeOff else Icons.AutoMirrored.Outlined.VolumeUp,
                            "Звук",
                            {
                                // muteBusy disables the chip until the toggle finishes.
                                // runCatching stops a failure from escaping the coroutine; the
                                // error goes to a Toast, and muteBusy is cleared after either
                                // outcome. onMutedChange gets the value returned by toggleMute,
                                // not a locally flipped flag.
                                muteBusy = true
                                scope.launch {
                                    runCatching { repository.toggleMute(login) }
                                        .onSuccess { onMutedChange(it) }
                                        .onFailure {
                                            Toast.makeText(context, it.message ?: it.toString(), Toast.LENGTH_SHORT)
                                                .show()
                                        }
                                    muteBusy = false
                                }
                            },
                            Modifier.weight(1f),
                            !muteBusy,
                        )
                    }
                    if (!isBotProfile) {
                        Spacer(Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // The Premium and gift chips pass both the profile's display name and
                            // the override. The receiver of onGiftPremium and onSendGift decides
                            // which one to use.
                            PeerActionChip(
                                Icons.Outlined.WorkspacePremium,
                                "Premium",
                                { onGiftPremium(userId, profile.displayName, displayNameOverride) },
                                Modifier.weight(1f),
                            )
                            PeerActionChip(
                                Icons.Filled.CardGiftcard,
                                "Подарок",
                                { onSendGift(userId, profile.displayName, displayNameOverride, null) },
                                Modifier.weight(1f),
                            )
                        }
                    }
                }
                val linkedChannel = profile.linkedChannel
                // A linked channel shows only when its groupId is positive. That id is what the
                // card opens through onOpenChatById.
                if (!isBotProfile && linkedChannel != null && linkedChannel.groupId > 0) {
                    Spacer(Modifier.height(14.dp))
                    PeerLinkedChannelCard(linkedChannel, { onOpenChatById(linkedChannel.groupId) })
                }
                // The business card appears only for non-bots whose business data is enabled.
                if (!isBotProfile && profile.business.enabled) {
                    Spacer(Modifier.height(14.dp))
                    BusinessProfileInfoCard(profile.business)
                }
                // The card is drawn when any of the five fields is non-blank. For a bot, only the
                // bio and username rows can actually appear, because the phone, site and city
                // arguments are passed as "".
                val hasInfo = !(profile.phone.isBlank() && profile.bio.isBlank() && username.isBlank() &&
                    profile.birthday.isBlank() && profile.location.isBlank())
                if (hasInfo) {
                    Spacer(Modifier.height(14.dp))
                    PeerInfoCard(
                        if (isBotProfile) "" else profile.phone,
                        profile.bio,
                        username,
                        if (isBotProfile) "" else profile.birthday,
                        if (isBotProfile) "" else profile.location,
                        {
                            // ACTION_DIAL opens the dialer with the number filled in rather than
                            // calling it. If no app handles the intent, a short Toast ("Could not
                            // call") is shown.
                            try {
                                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + profile.phone)))
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(context, "Не удалось позвонить", Toast.LENGTH_SHORT).show()
                            }
                        },
                        {
                            // The site row opens the site (profile.birthday holds it, see
                            // toPeerProfile); a site given without a scheme gets https://.
                            try {
                                context.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(ChatLinks.normalizeUrl(profile.birthday))),
                                )
                            } catch (e: ActivityNotFoundException) {
                            }
                        },
                        { if (username.isNotBlank()) showQrSheet = true },
                    )
                }
                if (!isBotProfile) {
                    Spacer(Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Tabs follow the declaration order of ContentMode. A tap marks the choice
                        // as the user's before switching, so the tab-hint effect does not switch
                        // it back.
                        for (tab in ContentMode.entries) {
                            val selected = selectedTab == tab
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(if (selected) Color(0xFF1E3A5F) else Color.Transparent)
                                    .clickable {
                                        userPickedTab = true
                                        selectedTab = tab
                                    }
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                            ) {
                                Text(
                                    tab.title,
                                    color = if (selected) tgText else tgSecondary,
                                    fontSize = 12.sp,
                                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                    // These branches go by ordinal, so they must stay in step with the loading
                    // effect above and with the order of ContentMode.entries. An entry with an
                    // ordinal above 3 falls into the throwing else branch.
                    when (selectedTab.ordinal) {
                        0 -> {
                            // The spinner shows only while loading with nothing yet to show. A
                            // reload over existing highlights keeps the grid visible.
                            if (highlightsLoading && highlights.isEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(32.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(28.dp),
                                        color = TgAccent,
                                        strokeWidth = 2.dp,
                                    )
                                }
                            } else {
                                // A tap stores index + 1, so index 0 becomes 1 and is not confused
                                // with the 0 that means "nothing opened".
                                ProfileHighlightsGrid(
                                    highlights,
                                    { index -> openedHighlight = index + 1 },
                                    emptyTitle = "Пока пусто",
                                    emptyText = "Здесь появятся сохранённые публикации",
                                )
                            }
                        }
                        1 -> {
                            // A gift picked in the section reaches onSendGift with its giftId. A
                            // link from the section goes to onForward; the first argument of that
                            // lambda is ignored.
                            ProfileGiftsSection(
                                userId,
                                profile.username ?: "",
                                displayName,
                                profile.isSelf,
                                repository,
                                giftsRefreshKey,
                                { giftId, _ -> onSendGift(userId, profile.displayName, displayNameOverride, giftId) },
                                { _, link -> onForward(link) },
                                Modifier.fillMaxWidth(),
                            )
                        }
                        2 -> {
                            // Unlike the highlights branch, this spinner replaces the list
                            // whenever links are loading, even if some are already present.
                            if (linksLoading) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(32.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(28.dp),
                                        color = TgAccent,
                                        strokeWidth = 2.dp,
                                    )
                                }
                            } else if (sharedLinks.isEmpty()) {
                                Text(
                                    "Ссылок в переписке пока нет",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 28.dp),
                                    color = tgSecondary,
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Center,
                                )
                            } else {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(16.dp))
                                        .background(tgElevated),
                                ) {
                                    // Hairline separators go between rows only, not above the
                                    // first one.
                                    sharedLinks.forEachIndexed { index, link ->
                                        if (index > 0) {
                                            Box(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .height(0.5.dp)
                                                    .background(tgSecondary.copy(alpha = 0.25f)),
                                            )
                                        }
                                        Text(
                                            link.url,
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .clickable {
                                                    // Each row opens its URL exactly as stored, with no
                                                    // scheme added. If no app can handle it, the tap
                                                    // does nothing.
                                                    try {
                                                        context.startActivity(
                                                            Intent(Intent.ACTION_VIEW, Uri.parse(link.url)),
                                                        )
                                                    } catch (e: ActivityNotFoundException) {
                                                    }
                                                }
                                                .padding(horizontal = 14.dp, vertical = 12.dp),
                                            color = TgAccent,
                                            fontSize = 14.sp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 2,
                                        )
                                    }
                                }
                            }
                        }
                        3 -> {
                            if (groupsLoading) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(32.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(28.dp),
                                        color = TgAccent,
                                        strokeWidth = 2.dp,
                                    )
                                }
                            } else if (commonGroups.isEmpty()) {
                                Text(
                                    "Общих групп нет",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 28.dp),
                                    color = tgSecondary,
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Center,
                                )
                            } else {
                                // Each group row opens that group through onOpenChatById with its
                                // groupId.
                                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                    for (group in commonGroups) {
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .clip(RoundedCornerShape(16.dp))
                                                .background(tgElevated)
                                                .clickable { onOpenChatById(group.groupId) }
                                                .padding(horizontal = 12.dp, vertical = 10.dp),
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            AvatarBubble(group.title, TgAccent, 44.dp, photoUrl = group.avatarUrl)
                                            Spacer(Modifier.width(12.dp))
                                            Column(modifier = Modifier.weight(1f)) {
                                                Text(
                                                    group.title,
                                                    color = tgText,
                                                    fontSize = 16.sp,
                                                    fontWeight = FontWeight.SemiBold,
                                                    overflow = TextOverflow.Ellipsis,
                                                    maxLines = 1,
                                                )
                                                // The member line is skipped for a zero or negative
                                                // count; otherwise it is formatted by
                                                // formatParticipantCount, for example 42 becomes "42
                                                // участника".
                                                if (group.memberCount > 0) {
                                                    Text(
                                                        formatParticipantCount(group.memberCount),
                                                        color = tgSecondary,
                                                        fontSize = 13.sp,
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            // The sheet sits outside the scrolling column, so it does not scroll with the body.
            // Its title falls back to the username when the name is blank, and bots get no avatar
            // URL.
            if (showQrSheet && !username.isBlank()) {
                ProfileQrSheet(
                    if (displayName.isBlank()) username else displayName,
                    username,
                    if (isBotProfile) null else profile.avatarUrl,
                    repository,
                    profile.id,
                    isBotProfile,
                    { showQrSheet = false },
                )
            }
            // The dialog is shown while openedHighlight is positive. Both dismiss paths reset it
            // to 0.
            if (openedHighlight > 0) {
                Dialog(
                    onDismissRequest = { openedHighlight = 0 },
                    properties = DialogProperties(
                        usePlatformDefaultWidth = false,
                        decorFitsSystemWindows = false,
                    ),
                ) {
                    // The stored position is converted back to a list index; for example, 3 opens
                    // index 2.
                    HighlightViewer(
                        highlights = highlights,
                        startIndex = openedHighlight - 1,
                        profile = profile,
                        repository = repository,
                        userId = userId,
                        onShare = onForward,
                        onDismiss = { openedHighlight = 0 },
                    )
                }
            }
        }
    }
}

/** Service bots (support, stickers, verification) are recognised by their name or @name. */
private fun isServiceBot(name: String, username: String): Boolean =
    isSupportBot(name, username) || isStickerBot(name, username) || isVerificationBot(name, username)

/** The badge drawn next to a verified name. */
private val VerifiedIcon: ImageVector
    get() = Icons.Filled.Verified

/**
 * A user's current stories, one at a time: a tap shows the next one and marks it seen; after the
 * last one the viewer closes.
 */
@Composable
private fun StoriesViewer(
    stories: UserStories,
    repository: ProfileRepository,
    userId: Int,
    shareTargets: List<ChatSummary>,
    onShare: (String) -> Unit,
    onStoriesChange: (UserStories?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on stories, so a new list from onStoriesChange restarts at the first story.
    var index by remember(stories) { mutableIntStateOf(0) }
    // An empty list, or an index past the end, returns before anything is drawn.
    val story = stories.items.getOrNull(index) ?: return
    // Each shown story is marked seen once per id on the IO dispatcher. A failure is swallowed by
    // runCatching, so the viewer keeps working.
    LaunchedEffect(story.id) {
        runCatching { withContext(Dispatchers.IO) { repository.markStorySeen(story.id) } }
    }
    Box(
        Modifier.fillMaxSize().background(Color.Black).clickable {
            // With 3 stories, taps at index 0 and 1 advance the index, and a tap at index 2 calls
            // onDismiss instead of going past the end.
            if (index + 1 < stories.items.size) index++ else onDismiss()
        },
        contentAlignment = Alignment.Center,
    ) {
        // The image fills the black backdrop; a story without an image leaves only the black box.
        AsyncImage(model = story.image, contentDescription = null, modifier = Modifier.fillMaxSize())
    }
}

/** Opens one saved publication of a user in the highlight viewer. */
@Composable
private fun HighlightViewer(
    highlights: List<Highlight>,
    startIndex: Int,
    profile: PeerProfile,
    repository: ProfileRepository,
    userId: Int,
    onShare: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // A startIndex outside the list draws nothing, so an out-of-range value cannot throw here.
    val highlight = highlights.getOrNull(startIndex) ?: return
    // onDismiss is passed for both of the last two callbacks, so either one closes the viewer.
    HighlightViewerScreen(repository, highlight.id, profile.isSelf, highlight.isPinned, onDismiss, onDismiss)
}

/**
 * Another user's profile, opened by route profile/{userId}. The cached profile shows at once and
 * the fresh one replaces it when it arrives; the callbacks come from the navigation graph.
 */
@Composable
fun UserProfileScreen(
    userId: Int,
    apiClient: ApiClient,
    userAliasName: String?,
    displayName: String,
    displayHandle: String,
    displayAvatarUrl: String?,
    displayAvatarFrameId: Int,
    displaySubtitle: String,
    displayIsOnline: Boolean,
    displayIsMuted: Boolean,
    contactAlias: ContactAlias?,
    isPremium: Boolean,
    isBlocked: Boolean,
    onNavigate: () -> Any,
    onSend: (Any?) -> Any,
    onContact: () -> Unit,
    onOpen: (Any?) -> Any,
    onReport: () -> Unit,
    onButton: (Any?) -> Unit,
    onAction: () -> Unit,
    onUsers: (Int, String, String, Any?) -> Unit,
    onBranch: (Any?, Any?, Any?) -> Any?,
    onCallbacks: (Any?) -> Unit,
    allUsers: List<ChatPreview>,
    onCall: (() -> Unit)? = null,
    onChatDeleted: (String) -> Unit = {},
) {
    // The first frame shows whatever ProfileCache2 holds for this user, converted to a
    // PeerProfile, or a spinner when nothing is cached. All three states reset when userId
    // changes.
    var profile by remember(userId) { mutableStateOf(ProfileCache2.loadProfile(userId)?.toPeerProfile()) }
    var errorText by remember(userId) { mutableStateOf<String?>(null) }
    // Starts from displayIsMuted and then follows the values returned by the mute toggle, through
    // onMutedChange.
    var muted by remember(userId) { mutableStateOf(displayIsMuted) }
    LaunchedEffect(userId) {
        try {
            // The request runs on the IO dispatcher, with "userId=<id>" as its argument.
            val fresh = withContext(Dispatchers.IO) { apiClient.loadProfile("userId=$userId") }
            // The cache is read again here instead of reusing the first value, so anything saved
            // meanwhile is also merged. The ?: fresh keeps the fresh profile if the merge yields
            // null.
            val merged = mergePeerProfiles(ProfileCache2.loadProfile(userId), fresh) ?: fresh
            // The merged profile is saved before it is shown, so the next open of this user starts
            // from it.
            ProfileCache2.saveProfile(merged)
            profile = merged.toPeerProfile()
        } catch (e: Exception) {
            // A failed load only sets errorText. With a cached profile already on screen,
            // UserProfileMain keeps showing that profile and does not draw the error.
            errorText = e.message ?: "Не удалось загрузить профиль"
        }
    }
    // Maps the screen's generic callbacks onto UserProfileMain's. A chat opens via onSend with the
    // login, and a group via onSend with "g_<id>". Mute changes update local state before calling
    // onButton. Gifts go to onUsers with the alias (or else the name), the current username and
    // false; the gift id is dropped. Premium goes to onBranch with the id, the username and false.
    UserProfileMain(
        userId = userId,
        errorText = errorText,
        profile = profile,
        displayNameOverride = userAliasName,
        muted = muted,
        repository = apiClient,
        isContact = contactAlias != null,
        shareTargets = allUsers,
        onBack = { onNavigate() },
        onOpenChat = { onSend(it) },
        onCall = onCall,
        onOpenChatById = { onSend("g_$it") },
        onEditContact = onContact,
        onClearHistory = onReport,
        onMutedChange = { muted = it; onButton(it) },
        onSendGift = { id, name, alias, _ -> onUsers(id, profile?.username.orEmpty(), alias ?: name, false) },
        onGiftPremium = { id, _, _ -> onBranch(id, profile?.username.orEmpty(), false) },
        onForward = { onOpen(it) },
        onBlocked = onAction,
        onChatDeleted = onChatDeleted,
    )
}
