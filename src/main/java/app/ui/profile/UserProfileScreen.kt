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
import app.core.ProfileHolder

@Composable
internal fun showUserProfileWithFlags(userId: Int, username: String, profile: MessengerProfile?, bio: String, isSelf: Boolean, api: ApiClient, canCall: Boolean, tabs: List<*>, onCall: Function0<Unit>, onTabChange: Function1<Any?, Unit>, onMessage: Function0<Unit>, onShare: Function1<Any?, Unit>, onBlock: Function0<Unit>, onReport: Function0<Unit>, onMore: Function1<Any?, Unit>, content: Function4<Any?, Any?, Any?, Any?, Unit>, header: Function3<Any?, Any?, Any?, Unit>, onGift: Function1<Any?, Unit>) {
    UserProfileMain(userId, username, profile, bio, isSelf, api, canCall, tabs, onCall, onTabChange, onMessage, onShare, onBlock, onReport, onMore, content, header, onGift)
}

@Composable
internal fun showPeerInfoCard(title: String, subtitle: String, bio: String, website: String, phone: String, onCall: Function0<Unit>, onMessage: Function0<Unit>, onShare: Function0<Unit>) {
    PeerInfoCard(title, subtitle, bio, website, phone, onCall, onMessage, onShare)
}

@Composable
internal fun showPeerOverflowMenuItem(icon: ImageVector, label: String, onClick: Function0<Unit>) {
    // PeerOverflowMenuItem takes the label before the icon, so these arguments are in a different
    // order from this function's parameters.
    PeerOverflowMenuItem(label, icon, onClick)
}

@Composable
internal fun showPeerLinkedChannelCard(channel: LinkedChannelPreview, onClick: Function0<Unit>) {
    PeerLinkedChannelCard(channel, onClick)
}

@Composable
internal fun showPeerActionChip(icon: ImageVector, label: String, onClick: Function0<Unit>, modifier: Modifier, enabled: Boolean) {
    PeerActionChip(icon, label, onClick, modifier, enabled)
}

internal fun getBoolState1(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState2(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState3(state: MutableState<Boolean>): Boolean = state.value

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

internal fun getIntState1(state: MutableIntState): Int = state.intValue

internal fun getBoolState9(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState10(state: MutableState<Boolean>): Boolean = state.value

internal fun getBoolState11(state: MutableState<Boolean>): Boolean = state.value

internal fun getIntState2(state: MutableIntState): Int = state.intValue

/**
 * The display name is a non-blank name if given, otherwise the profile's fullName, otherwise "". A
 * null profile yields an empty username and isOwn false.
 */
internal fun applyProfileUpdate(userId: Int, profile: MessengerProfile?, name: String?, onUpdate: Function4<Any?, Any?, Any?, Any?, Unit>) {
    val updName = profile?.username ?: ""
    val updDisplay = (name?.takeUnless { it.isNullOrBlank() } ?: profile?.fullName).orEmpty()
    val updAvatar = profile?.avatar
    val updIsOwn = profile?.isOwnProfile ?: false
    // The gift target is stored before onUpdate runs, so the callback already sees the new target.
    ProfileHolder.giftTarget = GiftTarget(userId, updName, updDisplay, updAvatar, updIsOwn)
    onUpdate.invoke(userId, updName, updDisplay, updIsOwn)
}

/**
 * This derives the username and display name the same way as applyProfileUpdate. Change both
 * together, or the header and the gift target will show different names.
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

@Composable
fun showUserProfile(userId: Int, username: String, profile: MessengerProfile?, bio: String, isSelf: Boolean, api: ApiClient, canCall: Boolean, tabs: List<*>, onCall: Function0<Unit>, onTabChange: Function1<Any?, Unit>, onMessage: Function0<Unit>, onShare: Function1<Any?, Unit>, onBlock: Function0<Unit>, onReport: Function0<Unit>, onMore: Function1<Any?, Unit>, content: Function4<Any?, Any?, Any?, Any?, Unit>, header: Function3<Any?, Any?, Any?, Unit>, onGift: Function1<Any?, Unit>) {
    UserProfileMain(userId, username, profile, bio, isSelf, api, canCall, tabs, onCall, onTabChange, onMessage, onShare, onBlock, onReport, onMore, content, header, onGift)
}

// Fills blank or missing fields of the fresh profile from the cached one.
internal fun mergePeerProfiles(cached: MessengerProfile?, fresh: MessengerProfile): MessengerProfile? {
    // With no cached profile, the fresh one is returned unchanged.
    cached ?: return fresh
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
        chatId = null,
        linkedChannelId = if (fresh.linkedChannelId > 0) fresh.linkedChannelId else cached.linkedChannelId,
        linkedChannel = fresh.linkedChannel ?: cached.linkedChannel,
        isBot = fresh.isBot || cached.isBot,
        isVerified = fresh.isBot || cached.isBot || fresh.isVerified && fresh.isBot,
        isPremium = fresh.isPremium || cached.isPremium,
        business = null,
    )
}

/**
 * Picks the Russian plural form from the last two digits. For example, 21 gives "участник", 22
 * gives "участника", and 111 gives "участников" because 11..14 overrides the last digit. A
 * negative count keeps its sign under %, so it falls through to the else form.
 */
internal fun formatParticipantCount(count: Int): String {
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
