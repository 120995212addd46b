/*
 * Shows a full-screen list of the channels this account owns and lets the user link one of them,
 * or none, to the profile. ProfileChannelPickerScreen filters the conversations, seeds the
 * selection from SharedPreferences, then replaces it with the server's linkedChannelId once that
 * loads. A tap saves the new id through the ApiClient first, and only then writes it under the
 * same preference key and updates the selection. After each successful save, the screen, the local
 * store and the server therefore hold the same value. ChannelPickRow draws one row and reports
 * taps back to the screen, which owns all state.
 */
@file:JvmName("ProfileChannelPickerKt")
package app.ui.profile

import android.support.v4.media.session.b_2
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.chat.ChatDetailsCache
import app.chat.ChatPreview
import app.ui.components.AvatarBubble
import app.ui.theme.TgBg
import app.ui.theme.TgElevated
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import app.ui.theme.Brand as brandColor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Полноэкранный выбор канала, который появится карточкой на вкладке «Профиль».
 *
 * В списке — ТОЛЬКО каналы, которыми владеет пользователь:
 * либо канал отмечен как свой (isGroupCreator), либо по кешу деталей ты его создатель.
 */
@Composable
fun ProfileChannelPickerScreen(
    accountChatId: Int,
    conversations: List<ChatPreview>,
    twintyApi: ApiClient,
    onBack: ( ) -> Unit,
    onPick: ( ) -> Unit = {},
) {
    // The context serves every SharedPreferences read and write. The scope runs the save coroutine
    // and is tied to this composition, so leaving the screen cancels a pending save.
    val context = androidx.compose.ui.platform.LocalContext.current
    val scope = rememberCoroutineScope()

    // Неположительный id считается не заданным — берём текущий аккаунт.
    val chatId = accountChatId.takeIf { it > 0 } ?: twintyApi.currentUserId()

    // Только каналы, владельцем которых является этот аккаунт (создатель канала).
    val channels = remember(conversations) {
        // Non-channels are dropped. Channels with isGroupCreator are kept without a cache lookup.
        // Every other channel is kept only if ChatDetailsCache returns details with iAmCreator.
        // The list is recomputed only when the conversations list changes, not when the cache
        // alone changes.
        conversations
            .filter { cp ->
                val peerUid = cp.chatId
                if (!cp.isChannel) false
                else when {
                    // Канал отмечен как свой (isGroupCreator) — берём сразу.
                    cp.isGroupCreator -> true
                    else -> {
                        // A null from b_2.o or a missing cache entry excludes the channel. An
                        // owned channel whose details are not cached yet therefore does not
                        // appear.
                        val id = b_2.o( peerUid) ?: return@filter false
                        // Иначе смотрим creator в кеше деталей.
                        val details = ChatDetailsCache.getDetails( id) ?: return@filter false
                        details.iAmCreator
                    }
                }
            }
            .distinctBy { b_2.o( it.chatId) }
    }

    // Выбранный канал храним как id канала (Int). 0 = ничего не выбрано.
    var selectedChatId by remember(chatId) {
        // The starting selection is read synchronously from the "twin_profile_channel" file. For
        // example, chatId 42 reads the key "linked_channel_42". It falls back to 0 when the key is
        // absent or there is no account. Keying remember on chatId makes an account switch re-read
        // the value.
        mutableIntStateOf(
            if (chatId <= 0) 0
            else context.getSharedPreferences("twin_profile_channel", 0).getInt("linked_channel_" + chatId, 0)
        )
    }
    // Guards against overlapping saves. It is not keyed on chatId, so it is not reset by an
    // account change.
    var busy by remember { mutableStateOf(false) }

    // Runs once per chatId, and the server value overrides the locally stored one. If loadProfile
    // fails or returns no linkedChannelId, the effect stops and the local value stays.
    LaunchedEffect(chatId) {
        if (chatId <= 0) return@LaunchedEffect
        // Актуализируем выбранный канал с сервера и сохраняем локально.
        val linked = runCatching { withContext(Dispatchers.IO) { twintyApi.loadProfile("userId=$chatId") }.linkedChannelId }.getOrNull() ?: return@LaunchedEffect
        // Stores the server value under the same key, so the next opening shows it before the
        // network answers.
        context.getSharedPreferences("twin_profile_channel", 0)
            .edit().putInt("linked_channel_" + chatId, linked).apply()
        selectedChatId = linked
    }
    // The system back gesture does the same as the arrow button.
    BackHandler(onBack = onBack)

    Column(
        modifier = Modifier.fillMaxSize().background(TgBg).statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
    ) {
        // Top bar with a round back button and the screen title; the title takes the remaining
        // width.
        Row(
            modifier = Modifier.fillMaxWidth().height( 52.dp).padding( end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .size( 40.dp)
                    .clip(androidx.compose.foundation.shape.CircleShape)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                Icon( Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = TgText)
            }
            Text(
                "Канал в профиле",
                modifier = Modifier.weight(1f).padding( start = 4.dp),
                color = TgText,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Text(
            "Выберите один свой канал — он появится карточкой на вкладке «Профиль».",
            modifier = Modifier.padding( horizontal = 16.dp, vertical = 8.dp),
            color = TgSecondary,
            fontSize = 14.sp,
            lineHeight = 19.sp,
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding( horizontal = 16.dp),
        ) {
            // When the filter leaves nothing, a single message item replaces the list.
            if (channels.isEmpty()) {
                item {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding( top = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            "Нет каналов, которыми вы владеете.",
                            color = TgSecondary,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding( horizontal = 24.dp),
                        )
                    }
                }
            } else {
                // Rows are keyed by chatId, so their state follows the channel when the list
                // reorders.
                itemsIndexed(items = channels, key = { _: Int, it: ChatPreview -> it.chatId }) { _: Int, ch: ChatPreview ->
                    val chUi = b_2.o( ch.chatId) ?: 0
                    if (chUi <= 0) return@itemsIndexed
                    val selected = selectedChatId == chUi
                    // The subtitle falls back to "Канал" when the last message is blank.
                    ChannelPickRow(
                        title = ch.name,
                        subtitle = ch.lastMessage.ifBlank { "Канал" },
                        avatarUrl = ch.avatarUrl,
                        selected = selected,
                        onClick = {
                            if (busy) Unit
                            else {
                                // Works as a toggle. With 7 selected, tapping 7 sends 0 and clears
                                // the link, while tapping 9 sends 9.
                                val newId = if (selectedChatId == chUi) 0 else chUi // тап по выбранному — снять
                                // Set before launching, so further taps are ignored until the save
                                // finishes.
                                busy = true
                                scope.launch {
                                    try {
                                        // Preferences, state and onPick are updated only after
                                        // this call returns normally. If it throws, the selection
                                        // stays as it was.
                                        twintyApi.saveLinkedChannel(newId)
                                        context.getSharedPreferences("twin_profile_channel", 0)
                                            .edit().putInt("linked_channel_" + chatId, newId).apply()
                                        selectedChatId = newId
                                        onPick()
                                    } catch (e: Exception) {
                                        // Cancellation is rethrown so the coroutine ends as
                                        // cancelled; other exceptions end the attempt without any
                                        // message.
                                        if (e is CancellationException) throw e
                                    } finally {
                                        // Clears the guard on success, failure and cancellation
                                        // alike.
                                        busy = false
                                    }
                                }
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Stateless row: the whole rounded card is clickable, title and subtitle are each cut to one
 * ellipsized line, and the check icon is drawn only when selected is true.
 */
@Composable
private fun ChannelPickRow(
    title: String,
    subtitle: String,
    avatarUrl: String?,
    selected: Boolean,
    onClick: ( ) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape( 16.dp))
            .background(TgElevated)
            .clickable(onClick = onClick)
            .padding( horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AvatarBubble(
            title = title,
            avatarColor = brandColor,
            size = 46.dp,
            photoUrl = avatarUrl,
        )
        Spacer(Modifier.width( 12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                title,
                color = TgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height( 2.dp))
            Text(
                subtitle,
                color = TgSecondary,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (selected) {
            Icon(
                Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size( 22.dp),
                tint = brandColor,
            )
        }
    }
}

/** The chat's title, as this screen names [ChatPreview.title]. */
private val ChatPreview.name: String get() = title
