/*
 * Shows a preview of a group or channel reached through an @name or an invite link, and lets the
 * user open it, learn that it is full, or join it. JoinGroupScreen derives a key from its inputs
 * and keeps the loading, error, preview and joining flags in Compose state. It passes those state
 * holders to loadJoinGroupInfo and joinGroup, which launch coroutines running SharedMediaLoader
 * and JoinChatAction with the same holders. The screen then picks its body from that state: a
 * spinner, an error with a retry link, or the preview card with one action. Each use of
 * onOpenGroupChat in this file is wrapped in invokeGroupCallback, so only positive ids reach it,
 * as "g_" strings.
 */
@file:JvmName("JoinGroupScreenKt")
package app.ui.profile

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import android.content.Context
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.GroupInvitePreview
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as BrandColor
import app.ui.theme.FlicktyThemeColors
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import java.util.Locale

@Composable
fun JoinGroupScreen(
    inviteLink: String = "",
    username: String = "",
    twintyApi: ApiClient,
    onBack: () -> Unit,
    onOpenGroupChat: (String) -> Unit,
    onRetry: () -> Unit = {},
) {
    val c = FlicktyThemeColors
    val context = LocalContext.current
    // This scope belongs to the composition, so coroutines started from button taps are cancelled
    // when the screen leaves the composition.
    val scope = rememberCoroutineScope()
    // The hero card background is one of two fixed colour values, chosen by whether the theme is
    // dark.
    val heroBg = Color(if (c.isDark) 4280033062L else 4294967295L)
    // The key prefers the normalised username and falls back to the trimmed invite link. For
    // example, " @Team " becomes "team", and a blank username leaves the link as the key. Both
    // inputs feed remember, so the key is recomputed when either one changes.
    val key = remember(inviteLink, username) {
        val u = username.trim().removePrefix("@").lowercase(Locale.ROOT)
        if (u.isBlank()) inviteLink.trim() else u
    }
    // The loading, error and preview state is keyed by the group key, so switching to another
    // group starts fresh with the spinner and no old preview. The joining flag is not keyed and
    // survives a key change.
    val loading = remember(key) { mutableStateOf(true) }
    val joining = remember { mutableStateOf(false) }
    val error = remember(key) { mutableStateOf<String?>(null) }
    val info = remember(key) { mutableStateOf<GroupInvitePreview?>(null) }

    // This effect restarts whenever the key changes, and Compose cancels the previous load. Note
    // that the load itself receives the raw username, with "@" removed but not lowercased, rather
    // than the key.
    LaunchedEffect(key) {
        loadJoinGroupInfo(
            this,
            loading,
            error,
            username,
            twintyApi,
            inviteLink,
            onOpenGroupChat,
            info,
        )
    }

    val g = info.value
    // A missing preview counts as a group, not a channel, so the header says group while loading
    // or on error.
    val ch = g?.isChannel == true

    Column(
        Modifier
            .fillMaxSize()
            .background(TgBg)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        // Кнопка «Назад»
        Row(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Назад",
                    tint = TgText,
                )
            }
            val invitesTitle = if (ch) "Приглашение в канал" else "Приглашение в группу"
            Text(
                invitesTitle,
                modifier = Modifier.padding(start = 4.dp),
                color = TgText,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // The order of checks matters. An error is shown only when there is no preview, so an
        // error alongside an existing preview still falls through to the preview body.
        if (loading.value) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = BrandColor)
            }
        } else if (error.value != null && info.value == null) {
            Box(Modifier
                .fillMaxSize()
                .padding(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(error.value ?: "", color = TgSecondary, fontSize = 15.sp, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(14.dp))
                    Text(
                        "Повторить",
                        Modifier.clickable {
                            // Retry reuses the composition scope rather than the effect's scope,
                            // so this load is not cancelled by a key change. The code here does
                            // not reset loading or error before the new load starts.
                            loadJoinGroupInfo(
                                scope,
                                loading,
                                error,
                                username,
                                twintyApi,
                                inviteLink,
                                onOpenGroupChat,
                                info,
                            )
                        },
                        color = BrandColor,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        } else {
            // This branch is reached when nothing is loading and a preview may be missing. With
            // neither a preview nor an error, only the header row is drawn.
            val group = info.value ?: return@Column
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(36.dp))
                Box(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(heroBg)
                        .padding(
                            horizontal = 20.dp,
                            vertical = 28.dp,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        AvatarBubble(
                            group.title,
                            BrandColor,
                            96.dp,
                            photoUrl = group.avatarUrl,
                        )
                        Spacer(Modifier.height(16.dp))
                        Text(
                            group.title,
                            color = TgText,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(Modifier.height(6.dp))
                        // Склонение по числу: 1, 2–4, остальные и 11–14
                        val n = if (group.memberCount < 0) 0 else group.memberCount
                        val mod100 = n % 100
                        val mod10 = n % 10
                        val memberLine = if (group.isChannel) {
                            "$n ${
                                when {
                                    mod100 in 11..14 -> "подписчиков"
                                    mod10 == 1 -> "подписчик"
                                    mod10 in 2..4 -> "подписчика"
                                    else -> "подписчиков"
                                }
                            }"
                        } else {
                            "$n ${
                                when {
                                    mod100 in 11..14 -> "участников"
                                    mod10 == 1 -> "участник"
                                    mod10 in 2..4 -> "участника"
                                    else -> "участников"
                                }
                            }"
                        }
                        Text(
                            memberLine,
                            color = TgSecondary,
                            fontSize = 14.sp,
                        )
                    }
                }
                // The weighted spacer pushes the action area to the bottom of the column, below
                // the hero card.
                Spacer(Modifier.weight(1f))
                // The three outcomes are tried in order: membership wins over a full group, and
                // joining is offered only when neither applies.
                if (group.isMember) {
                    val openLabel = if (ch) "Открыть канал" else "Открыть группу"
                    // The button is disabled for non-positive ids. invokeGroupCallback also
                    // ignores such ids, so a tap can never send "g_0".
                    PrimaryButton(
                        openLabel,
                        enabled = group.groupId > 0,
                        onClick = { invokeGroupCallback(group.groupId, onOpenGroupChat) },
                    )
                    Spacer(Modifier.height(10.dp))
                    Text(
                        if (ch) "Вы уже подписаны на канал" else "Вы уже в этой группе",
                        color = TgSecondary,
                        fontSize = 13.sp,
                    )
                } else if (group.isFull) {
                    val fullMsg = if (ch) {
                        "Канал заполнен (макс. ${group.maxMembers})"
                    } else {
                        "Группа заполнена (макс. ${group.maxMembers})"
                    }
                    Text(
                        fullMsg,
                        color = TgSecondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(bottom = 12.dp),
                    )
                    // A full group offers no join attempt here, only a way back.
                    PrimaryButton("Закрыть", enabled = true, onClick = onBack)
                } else {
                    val joinLoading = joining.value
                    // While a join is running, the label switches to its progress text for
                    // channels and groups alike.
                    val joinLabel = when {
                        joinLoading && ch -> "Подписка…"
                        joinLoading && !ch -> "Вступление…"
                        ch -> "Подписаться на канал"
                        else -> "Вступить в группу"
                    }
                    // The button is disabled as soon as joining is true, which joinGroup sets
                    // before launching. A second tap cannot start a second join until joining
                    // turns false again.
                    PrimaryButton(
                        joinLabel,
                        enabled = !joining.value,
                        onClick = {
                            joinGroup(
                                scope,
                                joining,
                                onRetry,
                                context,
                                onBack,
                                username,
                                twintyApi,
                                inviteLink,
                                onOpenGroupChat,
                                info,
                            )
                        },
                    )
                }
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Renders the screen's wide action button. When disabled, it draws the brand colour at 45% opacity
 * and its clickable ignores taps, so callers only need to pass the enabled flag.
 */
@Composable
private fun PrimaryButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(14.dp)
    val bg = if (enabled) BrandColor else BrandColor.copy(alpha = 0.45f)
    Box(
        Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(shape)
            .background(bg)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

// Открывает чат группы по её id; id <= 0 игнорируются
fun invokeGroupCallback(groupId: Int, callback: (String) -> Unit) {
    if (groupId <= 0) return
    // For example, id 42 is delivered as "g_42".
    callback("g_$groupId")
}

/** Opens a group the user already belongs to; ids of 0 or less mean there is none to open. */
internal fun openJoinedGroup(groupId: Int, onResult: (Int) -> Unit) {
    if (groupId > 0) onResult(groupId)
}

/** Loads the invite preview for a @name or an invite link; a member goes straight to the chat. */
internal fun loadJoinGroupInfo(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    username: String,
    twintyApi: ApiClient,
    inviteLink: String,
    onOpenGroupChat: (String) -> Unit,
    info: MutableState<GroupInvitePreview?>,
) {
    // Only surrounding whitespace and one leading "@" are stripped here. Case is kept, unlike in
    // the screen's key.
    val name = username.trim().removePrefix("@")
    scope.launch {
        // Any id that SharedMediaLoader hands to this lambda goes through invokeGroupCallback, so
        // non-positive ids never reach onOpenGroupChat.
        SharedMediaLoader(loading, error, inviteLink.trim(), twintyApi, name, { invokeGroupCallback(it, onOpenGroupChat) }, info).load()
    }
}

/** Joins by @name when there is one, otherwise by the invite link; a pending request is toasted. */
internal fun joinGroup(
    scope: CoroutineScope,
    joining: MutableState<Boolean>,
    onRetry: () -> Unit,
    context: Context,
    onBack: () -> Unit,
    username: String,
    twintyApi: ApiClient,
    inviteLink: String,
    onOpenGroupChat: (String) -> Unit,
    info: MutableState<GroupInvitePreview?>,
) {
    // The flag is set synchronously, before the coroutine starts, so the join button disables on
    // the very next recomposition. This code does not clear it; clearing is left to
    // JoinChatAction, which receives the same holder.
    joining.value = true
    val name = username.trim().removePrefix("@")
    // JoinChatAction is passed as the coroutine body. It gets the trimmed link, the name without
    // "@", the preview state and the joining flag, plus onRetry, onBack and a context.
    scope.launch(
        block = JoinChatAction(onRetry, context, onBack, name, twintyApi, inviteLink.trim(), { invokeGroupCallback(it, onOpenGroupChat) }, info, joining),
    )
}
