package app.ui.chat

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.ChannelComment
import app.api.ChannelCommentReply
import app.api.TwintyEditableProfile
import app.chat.AppearancePrefs
import app.chat.ChannelCommentCache
import app.chat.ChatMessage
import app.chat.CommentOutbox
import app.chat.CommentOutboxItem
import app.chat.ProfileCache
import app.ui.theme.Brand
import app.ui.theme.LocalThemeColors
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import app.ui.theme.TgSurface
import app.ui.theme.TgText
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The comments of one channel post: the post on top, its comments below (PostSubmitJob, LoadMessagesJob: the
 * saved ones at once, then the server's, saved), and the input that adds a text (SendMessageCoroutine2), photo
 * (OnUriPicked, SendPhotoLambda), sticker or GIF comment, as a reply when one is chosen; a comment sent offline
 * waits in the CommentOutbox as an unsent one, sent every 4 s while online (ConnectivityRetryLoader,
 * MediaSyncCoroutine); a comment's long press offers reply and, where the server allows it, delete
 * (DeleteCommentCoroutine).
 *
 * [comments] are the post's own messages (an album's photos, else the post itself); a tap on one hands it
 * to [onSelect]. Every count the server gives goes to [onCommentsAppeared]; a comment's author goes to
 * [onReply] as the chat id of a private chat with them (`u_<id>`). [initialCommentCount] shows until the
 * list has loaded. A long press on the post hands it to [onReact]; [onDislike], the caller's report of the post,
 * has no row here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChannelCommentsScreen(
    channel: ChatMessage,
    comments: List<ChatMessage>,
    api: ApiClient,
    actions: AppearancePrefs?,
    onBack: () -> Unit,
    onCommentsAppeared: (Int) -> Unit,
    onReply: (String) -> Unit,
    onSelect: (ChatMessage) -> Unit,
    initialCommentCount: Int,
    onReact: (ChatMessage) -> Unit,
    onDislike: (ChatMessage) -> Unit,
) {
    val postId = channel.id.toIntOrNull() ?: 0
    // The load and the sends go on on the main thread after their calls (whatever dispatcher effects get), where the list reads them.
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    val context = LocalContext.current
    val colors = LocalThemeColors.current
    val list = remember(postId) { mutableStateListOf<ChannelComment>() }
    var count by remember(postId) { mutableStateOf(initialCommentCount) }
    val enabledState = remember(postId) { mutableStateOf(true) }
    var enabled by enabledState
    val loadingState = remember(postId) { mutableStateOf(true) }
    var loading by loadingState
    val error = remember(postId) { mutableStateOf<String?>(null) }
    val inputState = remember(postId) { mutableStateOf(TextFieldValue("")) }
    var input by inputState
    val replyState = remember(postId) { mutableStateOf<ChannelComment?>(null) }
    var replyTo by replyState
    var actionsFor by remember(postId) { mutableStateOf<ChannelComment?>(null) }
    var deleting by remember(postId) { mutableStateOf<ChannelComment?>(null) }
    var deleteBusy by remember(postId) { mutableStateOf(false) }
    val sendingState = remember(postId) { mutableStateOf(false) }
    var sending by sendingState
    var pickingSticker by remember(postId) { mutableStateOf(false) }
    var pickingGif by remember(postId) { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val textScale = actions?.textScale ?: 1f
    val userId = api.currentUserId()
    val outbox = remember { app.ui.profile.appModelOf(context)?.commentOutbox ?: CommentOutbox(context, api) }
    val cache = remember { ChannelCommentCache(context, outbox) }
    val flushing = remember(postId) { mutableStateOf(false) }
    @Suppress("UNCHECKED_CAST") val items = list.let { it as SnapshotStateList<Any?> }

    fun counted(value: Int) {
        count = value
        onCommentsAppeared(value)
    }

    // The saved comments, then the loaded ones, each followed by this post's unsent ones (LoadMessagesJob, which also sets whether comments are on).
    LaunchedEffect(postId) {
        withContext(Dispatchers.Main.immediate, PostSubmitJob(postId, scope, loadingState, error, list, { n: Int -> counted(n) }, context, api, cache,
            mutableStateOf<String?>(null), outbox, postId, null, enabledState, null) as suspend CoroutineScope.() -> Any?)
    }

    LaunchedEffect(postId) {
        ConnectivityRetryLoader(context, scope, postId, items, ::counted, api, outbox, flushing, cache, enabledState).run()
    }

    val focused = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    @Suppress("UNCHECKED_CAST")
    fun sendText() {
        val text = input.text.trim()
        if (text.isEmpty()) return
        sending = true
        scope.launch {
            SendMessageCoroutine2(context, keyboard, focusManager, api, outbox, postId, text, replyTo?.id, 0, null, null, list, { n -> counted(n as Int) }, scope,
                error as MutableState<String>, replyState as MutableState<TextFieldValue>, listState, cache, enabledState, inputState, focused, focusRequester,
                focused as MutableState<Any?>, sendingState).send()
        }
    }

    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), OnUriPicked(postId, scope, sendingState, enabledState,
        replyState, inputState, context, keyboard, focusManager, api, focused, focusRequester, focused, list, { n: Int -> counted(n) }, error, listState, cache)::invoke)

    Column(Modifier.fillMaxSize().background(TgBg)) {
        Row(Modifier.fillMaxWidth().background(TgSurface).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = colors.text) }
            Column(Modifier.weight(1f)) {
                Text("Комментарии", color = TgText, fontSize = (17 * textScale).sp, fontWeight = FontWeight.SemiBold)
                Text(commentsLabel(count), color = TgSecondary, fontSize = 13.sp)
            }
        }
        error.value?.let { Text(it, color = Color(0xFFFF5C6A), modifier = Modifier.padding(8.dp)) }
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState, contentPadding = androidx.compose.foundation.layout.PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)) {
            item(key = "post") { ChannelPostPreviewBubble(channel, comments, onSelect, onReact) }
            if (!loading && list.isEmpty()) item(key = "empty", content = ChannelCommentTitleItem(mutableStateOf(
                if (enabled) "Комментариев пока нет" else "Комментарии отключены")))
            items(list, key = { it.id }) { c ->
                CommentBubble(c, onLongClick = { actionsFor = c }, onAuthor = { if (c.userId > 0) onReply("u_${c.userId}") }, onQuote = { r ->
                    val index = list.indexOfFirst { it.id == r.id }
                    if (index >= 0) scope.launch { listState.animateScrollToItem(index + 1) }
                })
            }
        }
        replyTo?.let { r -> CommentReplyBanner(r) { replyTo = null } }
        if (enabled) Row(Modifier.fillMaxWidth().background(TgSurface).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { pickPhoto.launch("image/*") }, enabled = !sending) { Text("Фото", color = Brand) }
            TextButton(onClick = { pickingSticker = true }, enabled = !sending) { Text("Стикеры", color = Brand) }
            TextButton(onClick = { pickingGif = true }, enabled = !sending) { Text("GIF", color = Brand) }
        }
        if (enabled) Row(Modifier.fillMaxWidth().background(TgSurface).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextField(value = input, onValueChange = { input = it }, modifier = Modifier.weight(1f), placeholder = { Text("Комментарий") })
            TextButton(onClick = { sendText() }, enabled = input.text.isNotBlank() && !sending) { Text("Отправить", color = Brand) }
        }
    }

    actionsFor?.let { c ->
        ModalBottomSheet(onDismissRequest = { actionsFor = null }) {
            CommentActionsSheet(colors, c.canDelete,
                onReply = { actionsFor = null; replyTo = c },
                onDelete = { actionsFor = null; deleting = c },
                onCancel = { actionsFor = null })
        }
    }
    deleting?.let { c ->
        ModalBottomSheet(onDismissRequest = { if (!deleteBusy) deleting = null }) {
            CommentDeleteConfirmSheet(colors, deleteBusy, onDelete = {
                deleteBusy = true
                scope.launch {
                    runCatching { withContext(Dispatchers.IO) { DeleteCommentCoroutine(api, postId, c)() } }
                        .onSuccess { total ->
                            withContext(Dispatchers.Main) {
                                list.removeAll { it.id == c.id }
                                if (replyTo?.id == c.id) replyTo = null
                                counted(total)
                            }
                        }
                        .onFailure { withContext(Dispatchers.Main) { error.value = it.message ?: "Не удалось удалить" } }
                    withContext(Dispatchers.Main) { deleteBusy = false; deleting = null }
                }
            }, onCancel = { deleting = null })
        }
    }
    // A sticker (PlaybackJob) or GIF (GifLoadCoroutine) comment; offline or on a network error it waits in the outbox, shown as unsent.
    if (pickingSticker) StickerPickerSheet(api, onSend = { sticker, _ ->
        pickingSticker = false
        sending = true
        scope.launch { PlaybackJob(context, sticker, api, outbox, postId, replyTo?.id, 0, null, null, list, { n -> counted(n as Int) }, scope,
            error as MutableState<Boolean>, replyState as MutableState<String?>, listState, cache, enabledState, sendingState).run() }
    }, onDismiss = { pickingSticker = false })
    if (pickingGif) GifPickerSheet(api, onSend = { gif ->
        pickingGif = false
        sending = true
        scope.launch { GifLoadCoroutine(context, gif, api, outbox, postId, replyTo?.id, 0, null, null, items as SnapshotStateList<ChatItem>, ::counted, scope,
            error as MutableState<String>, replyState as MutableState<Boolean>, listState, cache, enabledState, sendingState)() }
    }, onDismiss = { pickingGif = false })
}

/** An unsent comment as its placeholder shows it: the viewer's, with a negative id, "Не отправлено" by its time. */
private fun unsentComment(item: CommentOutboxItem) = ChannelComment(id = item.localId, text = item.text, userId = 0, username = "",
    displayName = "Вы", avatarUrl = null, time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(item.createdAt)),
    date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(item.createdAt)), replyToId = item.replyToId,
    stickerId = item.stickerId, stickerImageUrl = item.stickerImageUrl, gifUrl = item.gifUrl, imageUrl = item.attachmentUri)

/** Queues the comment [make] builds under a new local id in the outbox and shows it as unsent (it failed for the network). */
internal fun queueComment(items: SnapshotStateList<Any?>, outbox: CommentOutbox, userId: Int, make: (Int) -> CommentOutboxItem) {
    val item = make(outbox.nextLocalId.decrementAndGet().let { id -> if (id > -1) -1 else id })
    outbox.add(userId, item)
    items.add(unsentComment(item))
}

/**
 * A comment sent (SendPhotoLambda, SendMessageCoroutine2) or queued (SendMessageCoroutine2) as they hand it over: it joins
 * [messages] once, its count goes to [onSent], the error ([draftText]) and the reply ([textFieldValue]) clear, the list
 * scrolls to it and is saved (LoadCountJob; [sendingState] is whether comments are on).
 */
@Suppress("UNCHECKED_CAST")
internal fun saveComment(messages: SnapshotStateList<*>, onSent: Function1<*, Unit>, scope: CoroutineScope, draftText: MutableState<*>,
    textFieldValue: MutableState<*>, listState: LazyListState, chatId: Int, ac: ApiClient, pendingList: ChannelCommentCache, sendingState: MutableState<*>,
    message: ChannelComment?, request: Int?) {
    val items = messages as SnapshotStateList<Any?>
    if (message != null && items.none { (it as ChannelComment).id == message.id }) items.add(message)
    val total = request ?: items.size
    (onSent as (Int) -> Unit)(total)
    (draftText as MutableState<Any?>).value = null
    (textFieldValue as MutableState<Any?>).value = null
    scope.launch {
        listState.animateScrollToItem(items.size)
        LoadCountJob(chatId, ac, pendingList, items, total, sendingState as MutableState<Any?>)
    }
}

/** CountLoader's body run at once, as LoadCountJob calls it: the account. */
fun CountLoader(repository: ApiClient): Any? = CountLoader(repository, null).invokeSuspend(Unit)

/** SaveSelectionAction's save run at once, as LoadCountJob calls it. */
internal fun SaveSelectionAction(store: ChannelCommentCache, userId: Int, postId: Int, items: SnapshotStateList<Any?>, count: Int, enabled: MutableState<Any?>): Any? =
    SaveSelectionAction(store, userId, postId, items, count, enabled, null).invokeSuspend(Unit)

/** A text comment's send (SendMessageCoroutine2): the server's comment and its count. */
internal fun postComment(api: ApiClient, postId: Int, text: String, replyToId: Int?) = api.addComment(postId, text, replyToId)

/** The composer's focus flag set to [isFocused]; the keyboard goes when it is lost. */
fun setComposerFocus(focusRequester: FocusRequester, keyboard: SoftwareKeyboardController?, flag: MutableState<*>, focused: MutableState<Boolean>, isFocused: Boolean) {
    focused.value = isFocused
    if (!isFocused) keyboard?.hide()
}

/** The upload's busy flag cleared (SendPhotoLambda). */
fun clearUploading(state: MutableState<Boolean>) { state.value = false }

/** Whether a send is on, as OnUriPicked reads it. */
fun readVisible(state: MutableState<Boolean>): Boolean = state.value

/** A flag set as PostSubmitJob sets the loading one. */
fun setFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** The account whose saved comments LoadMessagesJob reads and writes (none signed in: none). */
internal fun ApiClient.calculateTotalCommentsCount(): Int = currentUserId()

/** The post's comments from the server (LoadMessagesJob). */
internal suspend fun ApiClient.loadChannelCommentsFromNetwork(postId: Int) = LoadCommentsSuspend(this, postId).load()

/** This post's unsent comments of the account [userId], after the shown ones (LoadMessagesJob). */
@Suppress("UNCHECKED_CAST")
internal fun reconcileOutgoingMessages(postId: Int, outbox: CommentOutbox, messages: SnapshotStateList<*>, chatId: Int, sender: TwintyEditableProfile?, userId: Int) {
    val items = messages as SnapshotStateList<Any?>
    outbox.getPending(userId).filter { it.postId == postId && items.none { c -> (c as ChannelComment).id == it.localId } }.forEach { items.add(unsentComment(it)) }
}

/** The expanded flag as the first commit's Java reads it (FilterItemsSuspend, SnapshotListEffect: whether comments are on). */
fun readExpanded(state: MutableState<Boolean>): Boolean = state.value

/**
 * Sends the account's unsent comments in order through MediaSyncCoroutine, unless a run is on ([busy]): each sent
 * one of this post takes its placeholder's place, its count goes to [onCount] and the list is saved
 * (FilterItemsSuspend, through syncComments); a network error leaves the rest for the next run, any other drops the comment.
 */
@Suppress("UNCHECKED_CAST")
internal fun startIfConnected(context: Context, scope: CoroutineScope, postId: Int, items: SnapshotStateList<Any?>, onCount: Function1<*, Unit>,
    api: ApiClient, outbox: CommentOutbox, busy: MutableState<Boolean>, cache: ChannelCommentCache, enabled: MutableState<Boolean>) {
    if (busy.value) return
    busy.value = true
    val save: suspend (Int) -> Unit = { total ->
        coroutineScope(FilterItemsSuspend(cache, api.currentUserId(), postId, items, total, enabled, null) as suspend CoroutineScope.() -> Any?) }
    scope.launch {
        try {
            MediaSyncCoroutine(context, postId, items as SnapshotStateList<ChannelComment>, onCount as (Int) -> Unit, outbox, cache, enabled, api,
                mutableStateOf<Any?>(save))(this)
        } finally {
            busy.value = false
        }
    }
}

/** A GIF comment by its URL (GifLoadCoroutine), as ResultLoader sends a queued one. */
internal fun ApiClient.sendGifComment(postId: Int, gifUrl: String, replyToId: Int?) =
    addGifComment(postId, app.api.GifItem(0, 0, gifUrl, "", gifUrl, gifUrl), replyToId)

/** A GIF comment sent or queued (GifLoadCoroutine): saved as saveComment saves one. */
internal fun commitCommentSuccess(comment: ChannelComment, commentsCount: Int, postId: Int, comments: SnapshotStateList<ChatItem>, onChange: (Int) -> Unit,
    scope: CoroutineScope, inputState: MutableState<String>, pickerState: MutableState<Boolean>, listState: LazyListState, api: ApiClient,
    cache: ChannelCommentCache, pendingState: MutableState<Boolean>) =
    saveComment(comments, onChange, scope, inputState, pickerState, listState, postId, api, cache, pendingState, comment, commentsCount)

/** A sticker comment's send and save under the names PlaybackJob calls. */
internal object CommentSends {
    fun sendStickerComment(api: ApiClient, postId: Int, replyToId: Int?, sticker: app.api.Sticker) = api.addComment(postId, "", replyToId, sticker.id)

    fun saveComment(messages: SnapshotStateList<ChannelComment>, onResult: (Any?) -> Unit, scope: CoroutineScope, sendingState: MutableState<*>,
        errorState: MutableState<*>, listState: LazyListState, chatId: Int, api: ApiClient, cache: ChannelCommentCache, pendingState: MutableState<*>,
        sentComment: ChannelComment, newCount: Int) =
        app.ui.chat.saveComment(messages, onResult, scope, sendingState, errorState, listState, chatId, api, cache, pendingState, sentComment, newCount)
}

/** MediaSyncCoroutine's save of the post's list once a queued comment went: [save] holds the screen's save of it. */
@Suppress("UNCHECKED_CAST")
internal suspend fun ApiClient.syncComments(userId: Int, postId: Int, items: List<ChannelComment>, count: Int, save: MutableState<Any?>) =
    (save.value as suspend (Int) -> Unit)(count)

/** "N комментариев" with the Russian plural of the count. */
private fun commentsLabel(count: Int): String {
    val n = count % 100
    val word = when {
        n in 11..14 -> "комментариев"
        n % 10 == 1 -> "комментарий"
        n % 10 in 2..4 -> "комментария"
        else -> "комментариев"
    }
    return "$count $word"
}

/** The post over its comments: its photos (a tap hands one to [onOpen]), its text, time and reactions. */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
private fun ChannelPostPreviewBubble(post: ChatMessage, album: List<ChatMessage>, onOpen: (ChatMessage) -> Unit, onLongPress: (ChatMessage) -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(TgSurface)
            .combinedClickable(onLongClick = { onLongPress(post) }, onClick = {}).padding(10.dp),
    ) {
        album.filter { !it.imageUrl.isNullOrBlank() }.forEach { m ->
            AsyncImage(model = m.imageUrl, contentDescription = "Фото",
                modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp).clip(RoundedCornerShape(10.dp)).clickable { onOpen(m) })
        }
        val text = album.firstOrNull { it.text.isNotBlank() }?.text ?: post.text
        if (text.isNotBlank()) Text(text, color = TgText, fontSize = 16.sp)
        Text(post.time, color = TgSecondary, fontSize = 11.sp, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.End)
        if (post.reactions.isNotEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            post.reactions.forEach { r ->
                Text("${r.emoji} ${r.count}", color = TgText, fontSize = 13.sp,
                    modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(TgBg).padding(horizontal = 6.dp, vertical = 2.dp))
            }
        }
    }
}

/** One comment: the author's avatar and name (a tap hands the author to [onAuthor]), the quoted comment, its sticker, GIF or photo, text and time. */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
private fun CommentBubble(c: ChannelComment, onLongClick: () -> Unit, onAuthor: () -> Unit, onQuote: (ChannelCommentReply) -> Unit) {
    Row(Modifier.fillMaxWidth().combinedClickable(onLongClick = onLongClick, onClick = {}), verticalAlignment = Alignment.Bottom) {
        AsyncImage(model = c.avatarUrl, contentDescription = null,
            modifier = Modifier.size(36.dp).clip(CircleShape).background(Color(0xFF3A4050)).clickable(onClick = onAuthor))
        Spacer(Modifier.width(8.dp))
        Column(Modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(16.dp)).background(if (c.isMine) Brand.copy(alpha = 0.25f) else TgSurface)
            .padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 5.dp)) {
            Text(c.displayName, color = Brand, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
                overflow = TextOverflow.Ellipsis, modifier = Modifier.clickable(onClick = onAuthor))
            c.replyTo?.let { r -> ChannelCommentReplyPreview(r, { onQuote(r) }, Modifier.padding(vertical = 2.dp)) }
            // One media kind a comment: a sticker before a GIF before a photo.
            val sticker = c.stickerImageUrl?.takeIf { it.isNotBlank() }
            val gif = c.gifUrl?.takeIf { it.isNotBlank() }
            val photo = c.imageUrl?.takeIf { it.isNotBlank() }
            when {
                sticker != null -> StableCachedMedia(sticker, "Стикер", Modifier.size(140.dp), 256, ContentScale.Fit)
                gif != null -> StableCachedMedia(gif, "GIF", Modifier.size(160.dp).clip(RoundedCornerShape(14.dp)), 320, ContentScale.Crop, true)
                photo != null -> AsyncImage(model = photo, contentDescription = "Фото", modifier = Modifier.widthIn(max = 220.dp).clip(RoundedCornerShape(14.dp)))
            }
            ChannelCommentText(c.text, if (c.id < 0) "${c.time} · Не отправлено" else c.time, TgText, TgSecondary, Modifier.widthIn(max = 240.dp))
        }
    }
}

/** The comment being answered, over the input; ✕ drops the reply. */
@Composable
private fun CommentReplyBanner(comment: ChannelComment, onCancel: () -> Unit) {
    Row(Modifier.fillMaxWidth().background(TgSurface).padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("Ответ ${comment.displayName}", color = Brand, fontSize = 13.sp)
            Text(comment.text.ifBlank { "Медиа" }, color = TgSecondary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        IconButton(onClick = onCancel) { Text("✕", color = TgSecondary) }
    }
}

/** The comment a comment answers, quoted over its text; a tap hands it to [onClick]. */
@Composable
internal fun ChannelCommentReplyPreview(reply: ChannelCommentReply, onClick: () -> Unit, modifier: Modifier) {
    Row(modifier.clip(RoundedCornerShape(6.dp)).background(Brand.copy(alpha = 0.12f)).clickable(onClick = onClick)) {
        Box(Modifier.width(3.dp).size(width = 3.dp, height = 34.dp).background(Brand))
        Column(Modifier.padding(horizontal = 6.dp, vertical = 2.dp)) {
            Text(reply.displayName, color = Brand, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(if (reply.missing) "Комментарий удалён" else reply.snippet, color = TgSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** A comment's text with its time after it, at the end of the last line. */
@Composable
internal fun ChannelCommentText(text: String, time: String, textColor: Color, metaColor: Color, modifier: Modifier) {
    Column(modifier) {
        if (text.isNotBlank()) Text(text, color = textColor, fontSize = 15.sp)
        Text(time, color = metaColor, fontSize = 11.sp, modifier = Modifier.align(Alignment.End))
    }
}

/** One row of a comment sheet: a full-width label in [color]. */
@Composable
fun showSheetAction(text: String, color: Color, onClick: () -> Unit) {
    Text(text, color = color, fontSize = 17.sp, textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp))
}
