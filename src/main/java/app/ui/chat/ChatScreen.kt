package app.ui.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.support.v4.media.session.b_2
import app.api.ApiClient
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.size
import coil.compose.AsyncImage
import app.ui.theme.LocalThemeColors
import app.api.PinnedMessage
import app.chat.ChatDraftStore
import androidx.compose.material.icons.automirrored.outlined.Reply
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material.icons.filled.Schedule
import app.chat.ChatMessage
import app.chat.ChatMessageReply
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import java.util.UUID
import app.ui.theme.Brand
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import app.ui.theme.TgSurface
import app.ui.theme.TgText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The quick reactions offered in a message's action menu. */
internal val QuickReactions = listOf("👍", "❤️", "😂", "😮", "😢", "🔥")

/**
 * The chat screen for one chat id (`u_<partnerId>`, `g_<groupId>`, `g_<groupId>_t<topicId>`, the service
 * thread): loads the thread's history (older pages on demand) and marks it read, sends text (as a reply
 * when one is chosen), and from a message's action menu replies, edits its own, copies, deletes and
 * reacts. Every change goes through [twintyApi]; a failed call leaves the list as it was and shows the
 * server's error text (none for a network error or offline).
 */
@OptIn(ExperimentalFoundationApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(chatId: String, twintyApi: ApiClient, title: String = "", onBack: () -> Unit = {}, onOpenProfile: (String) -> Unit = {}, cached: app.chat.CachedThread? = null,
    enqueueOutbox: (app.chat.OutboxItem) -> Unit = {}, outboxDelivered: kotlinx.coroutines.flow.SharedFlow<Any>? = null, onOpenChat: (String) -> Unit = {}) {
    // Sends and loads change the chat's lists on the main thread, where the list below reads them (whatever dispatcher effects get).
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    val clipboard = LocalClipboardManager.current
    val vm: me.twin.app.AppViewModel = androidx.lifecycle.viewmodel.compose.viewModel(factory = me.twin.app.AppViewModel.Factory)
    // The thread as this screen last showed it (kept when it closes), else the one the first chats' warm-up cached, shows at
    // once, until the history loaded below replaces it (a chat reopened offline shows it).
    val messages = remember(chatId) { mutableStateListOf(*(vm.threadMessages[chatId] ?: cached?.messages).orEmpty().toTypedArray()) }
    var headerTitle by remember(chatId, title) { mutableStateOf(title) }
    var loadedThread by remember(chatId) { mutableStateOf<app.api.TwintyThreadResult?>(null) }
    var subtitle by remember(chatId) { mutableStateOf(cached?.presenceText.orEmpty()) }
    val hasMoreState = remember(chatId) { mutableStateOf(false) }
    var hasMore by hasMoreState
    var loading by remember(chatId) { mutableStateOf(true) }
    var error by remember(chatId) { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    // The draft of this chat (ChatDraftStore) fills the field on open and is saved as it changes.
    val inputState = remember(chatId) { mutableStateOf(TextFieldValue(ChatDraftStore.getDraft(context, chatId))) }
    fun setInput(value: String) { inputState.value = TextFieldValue(value, androidx.compose.ui.text.TextRange(value.length)) }
    val replyState = remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    var replyTo by replyState
    var editing by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    var actionsFor by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    var deleting by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    val failed = remember(chatId) { mutableStateListOf<String>() }
    // The chat's messages still in the outbox (a failed send, until it goes) stand at its end, marked unsent.
    fun showOutbox() = vm.pendingOutboxMessages(chatId).filter { messages.none { m -> m.id == it.localId } }.forEach { messages.add(unsentBubble(it)); failed.add(it.localId) }
    DisposableEffect(chatId) { onDispose { vm.putThreadMessages(chatId, messages.filter { it.id !in failed }) } }
    // When a voice message ends, the chat's next one plays (StoryListAction's queue of them); leaving the chat stops the voice.
    @Suppress("UNCHECKED_CAST")
    DisposableEffect(messages) { app.chat.VoicePlayer.pendingRequest.set(app.ui.stories.StoryListAction(messages, 1) as () -> List<app.chat.VoiceQueueItem>); app.session.MediaPlaybackDisposable(1) }
    var pinned by remember(chatId) { mutableStateOf<PinnedMessage?>(null) }
    // The upload's progress of a file being sent (its local copy's), shown in the input bar.
    val uploadProgress = messages.firstOrNull { it.isPending && it.fileName.isNotEmpty() && it.uploadProgress != null }?.uploadProgress?.let { (it * 100).toInt() }
    var creatingPoll by remember(chatId) { mutableStateOf(false) }
    // Search in the loaded messages (older pages load when ↑ finds none older): the query (null while the search bar
    // is closed) and the match shown.
    var query by remember(chatId) { mutableStateOf<String?>(null) }
    var matchIndex by remember(chatId) { mutableStateOf(0) }
    val matches = query?.trim()?.takeIf { it.isNotEmpty() }?.let { q -> messages.filter { it.text.contains(q, ignoreCase = true) }.asReversed() } ?: emptyList()
    val isService = b_2.s(chatId)
    var groupInfo by remember(chatId) { mutableStateOf(false) }
    // Channel comments: whether the channel's posts take comments (until its thread loads, as the saved chat list and details hold it), and the post whose comments are open.
    var channelComments by remember(chatId) { mutableStateOf(vm.uiState.value.conversations.any { it.id == chatId && it.isChannel } && app.chat.ChatDetailsCache.getDetails(b_2.o(chatId) ?: 0)?.commentsEnabled != false) }
    var commentsFor by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    // A channel's own posts: the post whose buttons its author edits and whose viewers (from its view count) are open.
    var isChannel by remember(chatId) { mutableStateOf(false) }
    var buttonsFor by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    var viewsFor by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    var votersFor by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    // A channel's subscriber, who cannot post (its thread's chatSendBlocked), gets ChannelMuteFooter for the composer:
    // the channel's mute (as the chat list holds it) and its toggle in flight. Until its thread loads, the saved chat list tells.
    val readOnlyChannel = loadedThread?.run { isChannel && chatSendBlocked } ?: vm.uiState.value.conversations.any { it.id == chatId && ModifierLambda(1)(it) == false }
    val channelMuted = remember(chatId) { mutableStateOf(vm.uiState.value.conversations.any { it.id == chatId && it.isMuted }) }
    val muteBusy = remember(chatId) { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // A message of another chat to show once that chat is open (a hashtag hit): its chat and id. Not keyed by the chat, it
    // outlives the switch to the other chat, whose thread then opens at it.
    var openAt by remember { mutableStateOf<Pair<String, String>?>(null) }
    // The message to open the chat at (a hashtag hit, the pinned banner's tap) and a page's load in flight.
    val jumpTo = remember(chatId) { mutableStateOf<String?>(null) }
    val pageLoading = remember(chatId) { mutableStateOf(false) }
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current
    val keyboard = androidx.compose.ui.platform.LocalSoftwareKeyboardController.current
    // A group's invite or a channel's link in a message opens its preview to join (the invite code, or the channel's name),
    // as the shell's link pane does for MainActivity's links; a profile link opens the profile.
    var joining by remember(chatId) { mutableStateOf<Pair<String, String>?>(null) }
    fun openLink(url: String) = ChatLinks.openLink(context, url, { joining = it to "" }, onOpenProfile, { joining = "" to it })
    // Multi-select and forward, the ⋮ menu, typing, mentions, hashtags, the contact banner and the bot footer (ChatExtras.kt).
    val extras = rememberChatExtras(chatId, twintyApi, messages) { error = it }
    // A peer's new, edited, reacted, read and deleted messages (a bot's answers among them), and the streak, reach the open chat
    // live from the socket's events (AppViewModel.chatEvents) through ChatEventHandler; one's own come back from sending.
    val events = remember(chatId) {
        ChatEventHandler(b_2.u(chatId), androidx.compose.runtime.mutableStateMapOf(), false, false, false, extras.partnerId.takeIf { it > 0 }, scope, messages, {},
            mutableStateOf(extras.isGroup), androidx.compose.runtime.mutableIntStateOf(0), mutableStateOf(false), twintyApi, extras.inviteState, extras.streakState, scope,
            mutableStateOf(emptySet()), {}, {}, mutableStateOf(null), mutableStateOf(null), mutableStateOf(emptySet()), mutableStateOf(false), mutableStateOf(0),
            mutableStateOf(0L), mutableStateOf(null), mutableStateOf(null), mutableStateOf(0L))
    }
    LaunchedEffect(chatId) { withContext(Dispatchers.Main.immediate) { vm.chatEvents.collect { if (it is app.api.ChatEvent) events.emit(it) } } }
    // A bot button's label goes to the bot through LabelSubmitHandler (the sticker bot's terms first).
    val botLabel = remember(extras) { extras.botLabelHandler(context, listState) }

    // Runs [call] off the main thread; its failure's safe text (none for a network error or offline) is shown in the error line.
    fun <T> request(call: suspend () -> T, onDone: (T) -> Unit) {
        scope.launch {
            runCatching { withContext(Dispatchers.IO) { call() } }
                .onSuccess { error = null; onDone(it) }
                .onFailure { error = app.chat.ProfileCache.getErrorMessage(context, it, "Ошибка сети") }
        }
    }

    fun replace(updated: ChatMessage) {
        val i = messages.indexOfFirst { it.id == updated.id }
        if (i >= 0) messages[i] = updated
    }

    LaunchedEffect(chatId, inputState.value.text) { DraftSaver(chatId, editing != null, context, inputState).save() }
    ChatTypingSender(extras, twintyApi, inputState.value.text)
    LaunchedEffect(inputState.value) { extras.mentionQuery = findMentionQuery(inputState.value.selection.end, inputState.value.text) }
    // A message whose expiry passed leaves the open chat (ExpiredItemsCleaner looks once a second), and the thread kept for the chat.
    LaunchedEffect(chatId) { ExpiredItemsCleaner(messages, mutableStateOf(null), mutableStateOf(null), scope, mutableStateOf(false), {}) { vm.putThreadMessages(chatId, it) } }

    // The effects below go on on the main thread after their calls and the events they collect, as the scope above does.
    LaunchedEffect(chatId) { withContext(Dispatchers.Main.immediate) {
        loading = true
        showOutbox()
        runCatching { withContext(Dispatchers.IO) { twintyApi.loadThread(chatId) } }
            .onSuccess { thread ->
                loadedThread = thread
                messages.clear()
                messages.addAll(thread.messages.filterIsInstance<ChatMessage>())
                showOutbox()
                hasMore = thread.hasMore
                if (headerTitle.isBlank()) headerTitle = thread.partnerTitle.orEmpty()
                subtitle = thread.partnerPresenceText.orEmpty()
                pinned = thread.pinnedMessage
                extras.onThread(thread)
                channelComments = thread.isChannel && thread.commentsEnabled
                isChannel = thread.isChannel
                openAt?.takeIf { it.first == chatId }?.let { openAt = null; jumpTo.value = it.second }
                withContext(Dispatchers.IO) { runCatching { twintyApi.markMessagesRead(chatId) } }
            }
            .onFailure { error = app.chat.ProfileCache.getErrorMessage(context, it, "Не удалось загрузить сообщения") }
        loading = false
    } }

    // A message the outbox sent (by itself when the network returned, or on a tap) replaces its local copy (ChatSearchCollector).
    LaunchedEffect(chatId) { ChatSearchCollector(outboxDelivered, chatId, messages, scope, mutableStateOf(false), {}, { error = null }, mutableStateOf(false)).run() }
    // The chat opens at [jumpTo] once its thread is loaded: MessageSyncJob loads the thread up to that message when it is older than
    // the loaded ones, then scrolls to it.
    LaunchedEffect(chatId, jumpTo.value, loading) {
        if (!loading) MessageSyncJob({ true }, messages, jumpTo, mutableStateOf(true), pageLoading, twintyApi, chatId, mutableStateOf(false), scope, mutableStateOf(null), {},
            { error = null }, hasMoreState, hasMoreState, context, listState, focusManager, keyboard, mutableStateOf(null), pageLoading)(this)
    }
    // Older pages load as the list nears its top (MessageListCollector2), one at a time.
    LaunchedEffect(chatId) {
        androidx.compose.runtime.snapshotFlow { !loading && listState.layoutInfo.run { totalItemsCount > 0 && (visibleItemsInfo.lastOrNull()?.index ?: 0) >= totalItemsCount - 3 } }
            .collect(MessageListCollector2({ true }, messages, pageLoading, hasMoreState, twintyApi, chatId, mutableStateOf(false), scope, mutableStateOf(false), {}, { error = null }, mutableStateOf(false)))
    }

    // Sends a pending local message; the server's copy replaces it, a failure keeps it in failed and queues it in
    // the outbox, which sends it again when the network returns or it is tapped.
    fun outboxItem(m: ChatMessage) = vm.pendingOutboxMessages(chatId).firstOrNull { it.localId == m.id }
        ?: app.chat.OutboxItem(m.id, chatId, app.chat.AttachmentKind.Text, m.text, replyToId = m.replyToId?.toIntOrNull())
    // A message of another kind that cannot go now (offline, a network error) shows as unsent and waits in the outbox as
    // [item], which OutboxFlushJob sends when the network returns.
    fun queue(item: app.chat.OutboxItem) {
        messages.indexOfFirst { it.id == item.localId }.let { if (it >= 0) messages[it] = unsentBubble(item) else messages.add(unsentBubble(item)) }
        failed.add(item.localId); enqueueOutbox(item)
    }
    fun deliver(local: ChatMessage) {
        if (messages.none { it.id == local.id }) messages.add(local)
        failed.remove(local.id)
        scope.launch {
            runCatching { withContext(Dispatchers.IO) { twintyApi.sendMessage(chatId, local.text, local.replyToId?.toIntOrNull(), null,
                local.postButtons.filterIsInstance<app.api.PostButton>().ifEmpty { null }, local.aiGenerated, local.adultContent) } }
                .onSuccess { m -> error = null; messages.indexOfFirst { it.id == local.id }.takeIf { it >= 0 }?.let { messages[it] = m } }
                .onFailure { error = app.chat.ProfileCache.getErrorMessage(context, it, "Не удалось отправить"); failed.add(local.id); enqueueOutbox(outboxItem(local)) }
        }
    }

    // Media: the picked photos (up to ten) go as one album through AlbumSender, each shown at once with its
    // upload's progress and a cross that cancels it (its call stands in photoUploads under the photo's local id).
    val photoUploads = remember(chatId) { mutableMapOf<String, java.util.concurrent.atomic.AtomicReference<okhttp3.Call?>>() }
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(10)) { uris ->
        AlbumSender({ _, _, _ -> }, scope, replyState, messages, mutableStateOf(null), {}, {}, mutableStateOf(false), {}, photoUploads, context,
            listState, {}, chatId, twintyApi, mutableStateOf(null), mutableStateOf(null), mutableStateOf(null)) { failed.add(it.localId); enqueueOutbox(it) }(uris, "", replyTo?.id?.toIntOrNull(), false)
    }
    // The picked file shows at once and goes through OutboxAttachmentSender (offline, as a copy under the app's files, to the outbox).
    val pickFile = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let {
        val reply = replyTo
        replyTo = null
        scope.launch { OutboxAttachmentSender(listOf(it), UUID.randomUUID().toString(), context, messages, "", reply?.id?.toIntOrNull(), reply?.let(::toReply),
            { _, _, _ -> }, { true }, listState, scope, mutableStateOf(null), {}, {}, mutableStateOf(null), ::queue, chatId, twintyApi,
            mutableStateOf(emptyList()), mutableStateOf(false), mutableStateOf(false)).send(scope) }
    } }

    // A channel owner's new post: its AI and 18+ marks and its buttons, set in the tools bar over the composer.
    var markAi by remember(chatId) { mutableStateOf(false) }
    var markAdult by remember(chatId) { mutableStateOf(false) }
    var newPostButtons by remember(chatId) { mutableStateOf<List<app.chat.ChatPostButton>>(emptyList()) }
    var editingNewPostButtons by remember(chatId) { mutableStateOf(false) }
    fun send() {
        val text = inputState.value.text.trim()
        if (text.isEmpty()) return
        val edited = editing
        if (edited != null) {
            request({ editMessage(twintyApi, chatId, edited.id.toInt(), text) }) { m ->
                replace(m.copy(isEdited = true))
                editing = null
                setInput("")
            }
            return
        }
        val reply = replyTo
        replyTo = null
        setInput("")
        ChatDraftStore.clearDraft(context, chatId)
        // The message shows at once as pending; a failed send leaves it in the list marked, to be sent again.
        deliver(ChatMessage(id = "local-${UUID.randomUUID()}", text = text, time = "", isMine = true, isRead = false, date = "",
            replyToId = reply?.id, replyTo = reply?.let { ChatMessageReply(it.id, it.senderUsername, it.text, false, false, false) }, isPending = true,
            aiGenerated = markAi, adultContent = markAdult, postButtons = newPostButtons.map { app.api.PostButton(it.id, it.type, it.text, it.url, it.username, it.userId) }))
        markAi = false; markAdult = false; newPostButtons = emptyList()
        scope.launch { listState.animateScrollToItem(0) }
    }

    // Post buttons: a tap is reported to the channel (postButtonClickFunction); a link opens, a message
    // button's text is sent, as the first commit's ChatScreenLambda does.
    fun clickPostButton(m: ChatMessage, b: app.api.PostButton) {
        val button = app.chat.ChatPostButton(b.id, b.type, b.text, b.url, b.username, b.userId)
        val messageId = m.id.toIntOrNull() ?: return
        val groupId = b_2.o(chatId) ?: return
        scope.launch(Dispatchers.IO) { postButtonClickFunction(twintyApi, groupId, messageId, button) }
        if (button.type == "url") {
            var link = button.url?.trim().orEmpty()
            if (link.isNotBlank() && !link.contains("://", ignoreCase = true)) link = "https://$link"
            if (link.isNotBlank()) ChatLinks.openLinkSimple(context, link) {}
        } else if (button.type == "message") {
            // The user the button names (its username's id) gets a chat; a button without one sends its text.
            val userId = button.userId ?: 0
            if (userId > 0) onOpenChat("u_$userId")
            else button.text.trim().takeIf { it.isNotBlank() }?.let { t -> deliver(ChatMessage(id = "local-${UUID.randomUUID()}", text = t, time = "", isMine = true, isRead = false, date = "", isPending = true)) }
        }
    }

    // Votes for [options] of m's poll in turn ("Отменить голос" takes back each own answer so, as the first commit's cancelVote
    // does); the server's last poll replaces the message's.
    fun vote(m: ChatMessage, options: List<Int>) = request({ options.map { twintyApi.votePoll(m.id.toInt(), it) }.lastOrNull() }) { poll ->
        if (poll != null) messages.indexOfFirst { it.id == m.id }.takeIf { it >= 0 }?.let { messages[it] = messages[it].copy(poll = poll) }
    }

    // A sticker goes through StickerSendJob (StickerStore.sendSticker: DelayedStickerTask, 20 s at most); one that fails for the network
    // shows as unsent and is queued.
    fun sendSticker(sticker: app.api.TwintySticker, reply: Int?) = scope.launch { StickerSendJob(listState, { true }, messages, { _, _, _ -> }, "", ::queue,
        "local-${UUID.randomUUID()}", chatId, sticker, reply, twintyApi, scope, mutableStateOf(false), {}, {}, mutableStateOf(false), false, false, false,
        mutableStateOf(false), mutableStateOf(null), context).run() }

    fun react(m: ChatMessage, emoji: String) {
        request({ SendReactionCoroutine(twintyApi, chatId, m.id.toInt(), emoji)() }) { reactions ->
            messages.indexOfFirst { it.id == m.id }.takeIf { it >= 0 }?.let { messages[it] = messages[it].copy(reactions = reactions) }
        }
    }

    // Media: the photo opened in the viewer, by its URL.
    var viewerUrl by remember(chatId) { mutableStateOf<String?>(null) }
    // Media: a voice message recorded from the microphone (VoiceRecorder); its file is sent as it is.
    val voiceRecorder = remember { app.chat.VoiceRecorder(context) }
    var recordingVoice by remember(chatId) { mutableStateOf(false) }
    // Leaving the chat mid-recording stops the recorder and drops its file.
    DisposableEffect(voiceRecorder) { onDispose { if (recordingVoice) runCatching { voiceRecorder.stop(deleteFile = true) } } }
    val voicePaused = remember(chatId) { mutableStateOf(false) }
    fun startVoice() { runCatching { voiceRecorder.start() }.onSuccess { recordingVoice = true }.onFailure { error = "Не удалось включить микрофон" } }
    // Held on the composer's send button: the recording runs while the finger stays; sliding it left cancels, up locks.
    var voiceLocked by remember(chatId) { mutableStateOf(false) }
    var voiceDragX by remember(chatId) { mutableStateOf(0f) }
    var voiceCancelling by remember(chatId) { mutableStateOf(false) }
    // Once granted, the next hold records.
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    fun holdVoice() {
        voiceLocked = false; voiceDragX = 0f; voiceCancelling = false
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == android.content.pm.PackageManager.PERMISSION_GRANTED) startVoice()
        else micPermission.launch(android.Manifest.permission.RECORD_AUDIO)
    }
    fun finishVoice(send: Boolean) {
        val file = voiceRecorder.file
        val seconds = ((voiceRecorder.elapsedMs + 999) / 1000).toInt()
        val peaks = voiceRecorder.amplitudeSamples.toList()
        voiceRecorder.stop(deleteFile = !send)
        recordingVoice = false
        voicePaused.value = false
        if (!send || file == null) return
        SendVoiceMessageAction(messages, { _, _, _ -> }, scope, replyState, mutableStateOf(false), {}, {}, mutableStateOf(false), listState, { true }, ::queue,
            chatId, twintyApi, context)(file.absolutePath, seconds, peaks, replyTo?.id?.toIntOrNull())
    }
    // Media: a video note recorded with the camera (VideoNoteRecordOverlay) and sent through VideoNoteSendAction (VideoNoteSender).
    var recordingVideoNote by remember(chatId) { mutableStateOf(false) }
    val sendingVideoNote = remember(chatId) { mutableStateOf(false) }
    fun sendVideoNote(file: java.io.File, elapsedMs: Long) {
        recordingVideoNote = false
        VideoNoteSendAction(null, messages, { _, _, _ -> }, scope, replyState, context, sendingVideoNote, {}, { error = null }, mutableStateOf(true), listState, { true },
            { item -> if (item is app.chat.OutboxItem) queue(item) else error = "Не удалось отправить" }, chatId, twintyApi)(file.absolutePath,
            ((elapsedMs + 999) / 1000).toInt(), replyTo?.id?.toIntOrNull())
    }
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) recordingVideoNote = true }
    var pickingSticker by remember(chatId) { mutableStateOf(false) }
    // An empty chat's greeting sticker (FirstItemLoader: the first of the saved packs, else of the user's or the offered ones).
    val chatEmpty = !loading && messages.isEmpty()
    val greeting by androidx.compose.runtime.produceState<app.api.Sticker?>(null, chatId, chatEmpty) {
        if (chatEmpty) value = withContext(Dispatchers.IO) { FirstItemLoader(null, context, twintyApi).invoke(this, null) as app.api.Sticker? }
    }
    var attaching by remember(chatId) { mutableStateOf(false) }
    val focusRequester = remember { androidx.compose.ui.focus.FocusRequester() }
    // The composer's spoiler button: the selected text (or all of it) becomes ||text||.
    fun markSpoiler() {
        val v = inputState.value
        val start = if (v.selection.collapsed) 0 else v.selection.min
        val end = if (v.selection.collapsed) v.text.length else v.selection.max
        inputState.value = TextFieldValue(v.text.substring(0, start) + "||" + v.text.substring(start, end) + "||" + v.text.substring(end), androidx.compose.ui.text.TextRange(end + 4))
    }
    var openPackId by remember(chatId) { mutableStateOf<Int?>(null) }
    var pickingGif by remember(chatId) { mutableStateOf(false) }
    var pickingEmoji by remember(chatId) { mutableStateOf(false) }
    // Business: the signed-in user's quick replies (none unless business mode is on) and their picker.
    val quickReplies = remember(chatId) { mutableStateOf<List<app.api.QuickReply>>(emptyList()) }
    var pickingQuickReply by remember(chatId) { mutableStateOf(false) }
    LaunchedEffect(chatId, loading) { withContext(Dispatchers.Main.immediate) { PollOptionsLoader(loading, false, mutableStateOf(false), mutableStateOf(false), quickReplies, twintyApi) } }

    // A post's comments stand over the chat; the post's count in the chat follows theirs.
    val commentsPost = commentsFor
    if (commentsPost != null) ChannelCommentsScreen(commentsPost, messages.filter { it.id == commentsPost.id || (!commentsPost.albumId.isNullOrBlank() && it.albumId == commentsPost.albumId) },
        twintyApi, null, onBack = { commentsFor = null }, onCommentsAppeared = { n -> app.ui.chats.StartChatActions(16, messages, commentsPost)(n) },
        onReply = { commentsFor = null; onOpenProfile(it) }, onSelect = { m -> viewerUrl = m.imageUrl }, initialCommentCount = commentsPost.commentsCount,
        onReact = { actionsFor = it }, onDislike = {}) else
    Column(Modifier.fillMaxSize().background(TgBg)) {
        if (extras.selecting) ChatSelectionTopBar(extras, pinned?.id?.toString()) { m -> request({ PinMessageRequest(twintyApi, chatId, if (pinned?.id?.toString() == m.id) 0 else m.id.toInt()) }) { pinned = it } } else
        ChatHeader(chatId, extras, vm, loadedThread, headerTitle, subtitle, isService, onBack, onSearch = { query = if (query == null) "" else null; matchIndex = 0 },
            // A private chat's avatar (and the menu's "Профиль") opens the partner's profile, a group's or channel's its info.
            onProfile = if (extras.isGroup) { { groupInfo = true } } else { { onOpenProfile(chatId) } },
            onMessageAction = { action ->
                extras.menuOpen = false
                // The menu's message rows act on the chat's newest message (its edit on one's own newest).
                val newest = messages.lastOrNull { it.groupEvent.isBlank() && !it.isPending }
                when (action) {
                    0 -> newest?.let { editing = null; replyTo = it }
                    1 -> messages.lastOrNull { it.isMine && !it.isPending && it.text.isNotBlank() && it.groupEvent.isBlank() }?.let { replyTo = null; editing = it; setInput(it.text) }
                    2 -> newest?.let { clipboard.setText(AnnotatedString(it.text)) }
                    else -> newest?.let { m -> request({ PinMessageRequest(twintyApi, chatId, m.id.toInt()) }) { pinned = it } }
                }
            })
        ChatExtrasBanners(extras)
        query?.let { q ->
            // Newest match first; the arrows step to older (↑) and newer (↓) ones and the list scrolls to it.
            fun jump(i: Int) {
                matchIndex = i
                val target = matches.getOrNull(i) ?: return
                val index = shownItems(messages).indexOfFirst { it is Album && it.photos.any { p -> p.id == target.id } || it is SingleMessageItem && it.message.id == target.id }
                if (index >= 0) scope.launch { listState.animateScrollToItem(index) }
            }
            // No older match loaded: older pages load (MessageSyncJob's backfill: at most 24, an empty page or an
            // error ends it) until one holds a match, which then shows.
            fun searchOlder() = scope.launch {
                val found = matches.size
                var pages = 0
                while (hasMore && pages++ < 24) {
                    val oldest = messages.firstOrNull()?.id?.toIntOrNull() ?: break
                    val page = runCatching { withContext(Dispatchers.IO) { twintyApi.loadMessagesBefore(chatId, oldest) } }.getOrNull() ?: break
                    hasMore = page.hasMore
                    val known = messages.map { it.id }.toSet()
                    val older = page.messages.filterIsInstance<ChatMessage>().filter { it.id !in known }
                    if (older.isEmpty()) { hasMore = false; break }
                    messages.addAll(0, older)
                    if (older.any { it.text.contains(q.trim(), ignoreCase = true) }) break
                }
                val target = messages.filter { it.text.contains(q.trim(), ignoreCase = true) }.asReversed().getOrNull(found) ?: return@launch
                matchIndex = found
                listState.animateScrollToItem(shownItems(messages).indexOfFirst { it is Album && it.photos.any { p -> p.id == target.id } || it is SingleMessageItem && it.message.id == target.id })
            }
            Row(Modifier.fillMaxWidth().background(TgSurface).padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextField(value = q, onValueChange = { query = it; matchIndex = 0 }, modifier = Modifier.weight(1f), placeholder = { Text("Найти") })
                Text(if (matches.isEmpty()) "Нет совпадений" else "${matchIndex + 1} из ${matches.size}", color = TgSecondary, fontSize = 13.sp)
                TextButton(onClick = { if (matchIndex + 1 < matches.size) jump(matchIndex + 1) else searchOlder() },
                    enabled = matchIndex + 1 < matches.size || (hasMore && q.isNotBlank())) { Text("↑") }
                TextButton(onClick = { jump(matchIndex - 1) }, enabled = matchIndex > 0) { Text("↓") }
            }
        }
        // The pinned banner (PinnedMessageBanner): a tap opens the chat at the message, its pin unpins it.
        pinned?.let { p ->
            PinnedMessageBanner(LocalThemeColors.current, { jumpTo.value = p.id.toString() }, { request({ PinMessageRequest(twintyApi, chatId, 0) }) { pinned = it } }, p.message, true)
        }
        error?.let { Text(it, color = Color(0xFFFF5C6A), modifier = Modifier.padding(8.dp)) }
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState, reverseLayout = true, contentPadding = androidx.compose.foundation.layout.PaddingValues(8.dp)) {
            // An empty chat's intro (ChatEmptyIntro): saved messages' and a group's, else the greeting sticker that a tap sends.
            if (!loading && messages.isEmpty()) item(key = "empty") {
                ChatEmptyIntro(greeting, false, { sendSticker(it, null) }, isSaved = extras.partnerId > 0 && extras.partnerId == twintyApi.getUserId(),
                    isGroup = extras.isGroup, groupTitle = headerTitle, groupAvatarColor = b_2.d(chatId))
            }
            // An album's photos (the same albumId in a row) show as one PhotoAlbumBubble, as prepareChatItems groups them.
            items(shownItems(messages), key = { if (it is SingleMessageItem) it.message.id else it.key }) { item ->
                // Its spoiler photos stay covered until a tap uncovers each (the single spoiler photo's way); the next tap opens it.
                if (item is Album) { var revealed by remember(item.key) { mutableStateOf(emptySet<String>()) }
                    PhotoAlbumBubble(item.photos, 300.dp, item.photos[0].isMine, item.name(), item.photos.last().time, item.photos.last().isRead,
                    onOpenPhoto = { viewerUrl = item.photos[it].imageUrl }, onCancelUpload = { photoUploads.remove(it.id)?.get()?.cancel() },
                    revealedSpoilers = revealed, onRevealSpoiler = { revealed = revealed + it }) }
                // The post's comments link, its buttons and the unsent mark stand under it in one piece (the list is reversed).
                else (item as SingleMessageItem).message.let { m -> Column {
                MessageBubble(m, m.id == matches.getOrNull(matchIndex)?.id || m.id in extras.selected, Modifier.combinedClickable(onClick = { if (extras.selecting) extras.toggle(m) }, onLongClick = { if (extras.selecting) extras.toggle(m) else if (!m.isPending) actionsFor = m }), onReaction = { react(m, it) }, onHashtag = { extras.hashtag = it },
                    onVote = { vote(m, listOf(it)) }, onCancelVote = { vote(m, m.poll?.myOptionIds.orEmpty()) }, onVoters = { votersFor = m }, onLink = { openLink(it) }, onOpenPhoto = { viewerUrl = it }, onOpenPack = { openPackId = m.stickerPackId }, onCancelUpload = { photoUploads.remove(m.id)?.get()?.cancel() }, onViews = if (isChannel && m.isMine && m.groupEvent.isBlank()) { { viewsFor = m } } else null)
                if (channelComments && m.groupEvent.isBlank()) Text(if (m.commentsCount > 0) "Комментарии: ${m.commentsCount}" else "Прокомментировать", color = Brand, fontSize = 13.sp,
                    modifier = Modifier.fillMaxWidth().clickable { commentsFor = m }.padding(horizontal = 8.dp, vertical = 4.dp))
                m.postButtons.filterIsInstance<app.api.PostButton>().takeIf { it.isNotEmpty() }?.let { buttons ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        buttons.forEach { b -> TextButton(onClick = { clickPostButton(m, b) }, modifier = Modifier.weight(1f)) { Text(b.text, color = Brand) } }
                    }
                }
                ChatBotButtons(m, botLabel)
                if (m.id in failed) Text("Не отправлено · Повторить", color = Color(0xFFFF5C6A), fontSize = 13.sp,
                    modifier = Modifier.fillMaxWidth().clickable { enqueueOutbox(outboxItem(m)) }.padding(4.dp), textAlign = TextAlign.End)
            } } }
        }
        val banner = editing?.let { "Редактирование" to it } ?: replyTo?.let { "Ответ ${it.senderUsername}".trim() to it }
        banner?.let { (label, m) ->
            Row(Modifier.fillMaxWidth().background(TgSurface).padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(label, color = Brand, fontSize = 13.sp)
                    Text(m.text, color = TgSecondary, fontSize = 13.sp, maxLines = 1)
                }
                TextButton(onClick = { if (editing != null) setInput(""); editing = null; replyTo = null }) { Text("Отмена", color = Brand) }
            }
        }
        uploadProgress?.let { Text("Загрузка… $it%", color = TgSecondary, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 12.dp)) }
        // Media: GIFs, emoji and a channel owner's scheduled post, beside the composer's own buttons.
        if (!isService && !readOnlyChannel && !recordingVoice) Row(Modifier.fillMaxWidth().background(TgSurface).padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { pickingGif = true }) { Text("GIF", color = Brand) }
            TextButton(onClick = { pickingEmoji = !pickingEmoji }) { Text("Эмодзи", color = Brand) }
            if (extras.isChannel && extras.iAmCreator && editing == null) androidx.compose.material3.IconButton(onClick = { extras.scheduling = true }, enabled = inputState.value.text.isNotBlank()) {
                androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Filled.Schedule, "Отложенный пост", tint = Brand)
            }
        }
        if (pickingEmoji && !isService) EmojiPickerPanel(onPickEmoji = { setInput(inputState.value.text + it) },
            onBackspace = { setInput(dropLastGrapheme(inputState.value.text)) }, modifier = Modifier.height(280.dp))
        if (!extras.selecting && !isService) MentionSuggestionsPanel(extras.mentions.value) { extras.pickMention(it, inputState) }
        if (extras.isChannel && extras.iAmCreator && editing == null && !extras.selecting) ChannelPostToolsBar(markAi, markAdult, newPostButtons.size,
            { markAi = it }, { markAdult = it }, { editingNewPostButtons = true })
        if (extras.selecting) SelectionBottomBar({ replyTo = extras.selectedMessages().firstOrNull(); editing = null; extras.selected = emptySet() }, { extras.forwarding = true })()
        else if (extras.botNeedsStart) BotStartFooter { extras.botNeedsStart = false; deliver(ChatMessage(id = "local-${UUID.randomUUID()}", text = "/start", time = "", isMine = true, isRead = false, date = "", isPending = true)) }()
        else
        // The server toggles the mute ("toggle_mute", MuteToggleJob), then the chat list is told.
        if (readOnlyChannel) ChannelMuteFooter(muteBusy.value, channelMuted.value) {
            muteBusy.value = true
            scope.launch { MuteToggleJob({ vm.setChatMuted(chatId, it) }, channelMuted.value, twintyApi, chatId, channelMuted, context, {}, muteBusy)(this) }
        }
        else if (isService) ServiceChatFooter(LocalThemeColors.current)
        // The composer (ComposerBarContent): the send button sends, or held with an empty field records a voice message
        // that goes when let go; sliding the finger left cancels it, up locks it (the bar's delete, pause and send).
        else Box(Modifier.fillMaxWidth().background(TgSurface).pointerInput(Unit) {
            awaitEachGesture {
                val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                while (true) {
                    val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == down.id } ?: break
                    if (!recordingVoice || voiceLocked) { if (change.pressed) continue else break }
                    val moved = change.position - down.position
                    voiceDragX = moved.x
                    voiceCancelling = moved.x < -50.dp.toPx()
                    if (!change.pressed) { finishVoice(true); break }
                    if (moved.x < -100.dp.toPx()) { finishVoice(false); break }
                    if (moved.y < -60.dp.toPx()) voiceLocked = true
                }
            }
        }) {
            ComposerBarContent(true, recordingVoice, voiceRecorder.elapsedMs, voiceLocked, voicePaused.value, voiceCancelling, voiceDragX, voiceRecorder.levels.toList(),
                onVoiceRecordStop = VoicePauseAction(voiceRecorder, voicePaused), onVoiceRecordCancel = { finishVoice(false) }, onVoiceRecordSend = { finishVoice(true) },
                isCompact = false, isEditing = editing != null, useAccentColor = pickingSticker, contentColor = TgSecondary, isSending = uploadProgress != null,
                onStickersClick = { pickingSticker = true }, textFieldValue = inputState.value, onSpoilerClick = { markSpoiler() }, counterValue = 0, onCounterClick = null,
                onQuickRepliesClick = if (quickReplies.value.isNotEmpty()) { { pickingQuickReply = true } } else null, onAttachClick = { attaching = true },
                onVideoNoteClick = {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) recordingVideoNote = true
                    else cameraPermission.launch(android.Manifest.permission.CAMERA)
                }, showSendButton = true, onHoldStart = if (inputState.value.text.isBlank() && editing == null && !sendingVideoNote.value) { { holdVoice() } } else null,
                onTap = { send() }, colors = LocalThemeColors.current, focusRequester = focusRequester, onFocusChange = {}, onTextChange = { inputState.value = it })()
            // The attachment's kinds: photos, a file, a poll.
            androidx.compose.material3.DropdownMenu(expanded = attaching, onDismissRequest = { attaching = false }) {
                androidx.compose.material3.DropdownMenuItem(text = { Text("Фото") }, onClick = { attaching = false; pickPhoto.launch(androidx.activity.result.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) })
                androidx.compose.material3.DropdownMenuItem(text = { Text("Файл") }, onClick = { attaching = false; pickFile.launch("*/*") })
                androidx.compose.material3.DropdownMenuItem(text = { Text("Опрос") }, onClick = { attaching = false; creatingPoll = true })
            }
        }
    }

    actionsFor?.let { m ->
        AlertDialog(
            onDismissRequest = { actionsFor = null },
            confirmButton = {},
            text = {
                Column {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        QuickReactions.forEach { e -> Text(e, fontSize = 22.sp, modifier = Modifier.clickable { actionsFor = null; react(m, e) }) }
                    }
                    MenuRow("Ответить") { actionsFor = null; editing = null; replyTo = m }
                    if (m.isMine && m.text.isNotBlank()) MenuRow("Изменить") { actionsFor = null; replyTo = null; editing = m; setInput(m.text)}
                    if (isChannel && m.isMine && m.groupEvent.isBlank()) MenuRow("Кнопки поста") { actionsFor = null; buttonsFor = m }
                    if (pinned?.id?.toString() == m.id) MenuRow("Открепить") { actionsFor = null; request({ PinMessageRequest(twintyApi, chatId, 0) }) { pinned = it } }
                    else MenuRow("Закрепить") { actionsFor = null; request({ PinMessageRequest(twintyApi, chatId, m.id.toInt()) }) { pinned = it } }
                    MenuRow("Копировать") { actionsFor = null; clipboard.setText(AnnotatedString(m.text)) }
                    MenuRow("Выбрать") { actionsFor = null; extras.toggle(m) }
                    MenuRow("Удалить") { actionsFor = null; deleting = m }
                }
            },
        )
    }

    if (creatingPoll) CreatePollSheet({ creatingPoll = false }) { poll ->
        creatingPoll = false
        val reply = replyTo?.id?.toIntOrNull()
        replyTo = null
        scope.launch { createPollJob(listState, { true }, { _, _, _ -> }, poll, chatId, messages, ::queue, "local-${UUID.randomUUID()}", chatId, reply,
            twintyApi, scope, mutableStateOf(null), {}, {}, mutableStateOf(0), context) }
    }

    if (recordingVideoNote) VideoNoteRecordOverlay(onCancel = { recordingVideoNote = false }, onSend = { file, ms -> sendVideoNote(file, ms) },
        onError = { recordingVideoNote = false; error = it })

    // Media: the chat's photos in the viewer, from the one tapped.
    viewerUrl?.let { url ->
        val photos = messages.mapNotNull { m -> m.imageUrl?.takeIf { it.isNotBlank() }?.let { PhotoViewerItem(m.id, it, m.text, m.time) } }
        PhotoViewerDialog(photos, photos.indexOfFirst { it.url == url }.coerceAtLeast(0)) { viewerUrl = null }
    }

    // Media: the sticker picker; a sticker is sent as the reply when one is chosen.
    if (pickingSticker) StickerPickerSheet(twintyApi, onSend = { sticker, _ ->
        pickingSticker = false
        val reply = replyTo?.id?.toIntOrNull()
        replyTo = null
        sendSticker(sticker, reply)
    }, onDismiss = { pickingSticker = false })
    // A sticker tapped in the chat opens its pack; a sticker tapped there is sent.
    openPackId?.let { id -> StickerPackSheet(twintyApi, id, onDismiss = { openPackId = null }, onStickerClick = { s ->
        openPackId = null
        sendSticker(s, null)
    }, onChanged = {}) }
    if (pickingGif) GifPickerSheet(twintyApi, onSend = { gif ->
        pickingGif = false
        val reply = replyTo?.id?.toIntOrNull()
        replyTo = null
        scope.launch { GifSendCoroutine(listState, { true }, { _, _, _ -> }, "", messages, ::queue, "local-${UUID.randomUUID()}", chatId, gif, reply, twintyApi,
            scope, mutableStateOf(false), {}, {}, mutableStateOf(false), context).run() }
    }, onDismiss = { pickingGif = false })

    // Business: a picked quick reply's message stands in the input and the picker closes.
    if (pickingQuickReply) androidx.compose.material3.ModalBottomSheet(onDismissRequest = { pickingQuickReply = false }) {
        BusinessQuickReplyPickerContent(quickReplies.value, { setInput(it.message) }) { pickingQuickReply = false }
    }

    deleting?.let { m ->
        fun delete(forMe: Boolean) {
            deleting = null
            request({ deleteMessages(twintyApi, chatId, listOf(m), forMe) }) { messages.removeAll { it.id == m.id } }
        }
        AlertDialog(
            onDismissRequest = { deleting = null },
            title = { Text("Удалить сообщение?") },
            confirmButton = {
                Column {
                    if (m.isMine) TextButton(onClick = { delete(false) }) { Text("Удалить у всех", color = Color(0xFFFF5C6A)) }
                    TextButton(onClick = { delete(true) }) { Text("Удалить у меня", color = Color(0xFFFF5C6A)) }
                }
            },
            dismissButton = { TextButton(onClick = { deleting = null }) { Text("Отмена") } },
        )
    }
    ChannelPostButtonsEditorSheet(editingNewPostButtons, newPostButtons, onDismiss = { editingNewPostButtons = false }) { newPostButtons = it }
    buttonsFor?.let { m ->
        ChannelPostButtonsEditorSheet(true, m.postButtons.filterIsInstance<app.api.PostButton>().map { app.chat.ChatPostButton(it.id, it.type, it.text, it.url, it.username, it.userId) },
            b_2.o(chatId), m.id.toIntOrNull(), twintyApi, onDismiss = { buttonsFor = null }) { saved ->
            messages.indexOfFirst { it.id == m.id }.takeIf { it >= 0 }?.let { i -> messages[i] = messages[i].copy(postButtons = saved.map { app.api.PostButton(it.id, it.type, it.text, it.url, it.username, it.userId) }) }
        }
    }
    // A poll's voters (PollVoters.kt); its author closes it there (PollCloseTask).
    votersFor?.let { m -> m.poll?.let { poll ->
        PollVotersSheet(poll.toChatPoll(), messages.indexOf(m), m.isMine && !poll.isClosed, onBack = { votersFor = null }) {
            votersFor = null
            request({ PollCloseTask(twintyApi, m.id.toInt()).closePoll() }) { closed -> messages.indexOfFirst { it.id == m.id }.takeIf { it >= 0 }?.let { messages[it] = messages[it].copy(poll = closed) } }
        }
    } }
    viewsFor?.let { m -> ChannelPostViewsSheet(b_2.o(chatId) ?: 0, m.id.toInt(), m.text, twintyApi, onDismiss = { viewsFor = null }) { onOpenProfile("u_$it") } }
    if (groupInfo) app.ui.profile.GroupInfoHost(b_2.o(chatId) ?: 0, twintyApi, onBack = { groupInfo = false }, onClosed = onBack,
        onSearch = { groupInfo = false; query = "" }, onOpenProfile = onOpenProfile)

    StickerBotTermsDialog(extras, listState)
    ChatScheduleSheet(extras) { iso -> extras.schedulePost(context, inputState.value.text.trim(), iso) { setInput(""); ChatDraftStore.clearDraft(context, chatId) } }
    ChatExtrasDialogs(extras, { jumpTo.value = it }) { ref ->
        val at = ref.substringBeforeLast('/') to ref.substringAfterLast('/')
        if (at.first == chatId) jumpTo.value = at.second else { openAt = at; onOpenChat(at.first) }
    }
    joining?.let { (code, name) -> app.ui.profile.JoinGroupScreen(inviteLink = code, username = name, twintyApi = twintyApi, onBack = { joining = null },
        onOpenGroupChat = { joining = null; onOpenChat(it) }) }
}

/** The chat's list as shown, newest first: its messages, an album's photos as one item. */
internal fun shownItems(messages: List<ChatMessage>) = prepareChatItems(messages).filter { it !is DateSeparator }.asReversed()

/**
 * Scrolls the chat's list to the message [id] (or the album holding it) once laid out, the keyboard put away; false when it is not
 * among the loaded messages.
 */
internal suspend fun refreshMessages(messages: List<ChatMessage>, context: android.content.Context, listState: androidx.compose.foundation.lazy.LazyListState,
    focusManager: androidx.compose.ui.focus.FocusManager, keyboard: androidx.compose.ui.platform.SoftwareKeyboardController?, scrolledTo: androidx.compose.runtime.MutableState<Any?>,
    loading: androidx.compose.runtime.MutableState<Boolean>, id: String, animate: Boolean): Boolean {
    val index = shownItems(messages).indexOfFirst { it is Album && it.photos.any { p -> p.id == id } || it is SingleMessageItem && it.message.id == id }
    if (index < 0) return false
    IconButtonComposable.clearFocusAndHideKeyboard(focusManager, keyboard)
    androidx.compose.runtime.snapshotFlow { listState.layoutInfo.totalItemsCount }.first { it > index }
    if (animate) listState.animateScrollToItem(index) else listState.scrollToItem(index)
    return true
}

/** After the chat's loaded list took a page or a delivered message: [onChanged] hears of its newest message (the screen clears its error). */
internal fun updatePaging(scope: CoroutineScope, state: androidx.compose.runtime.MutableState<*>, onAdded: (ChatMessage) -> Unit, messages: List<ChatMessage>,
    onChanged: (ChatMessage) -> Unit, busy: androidx.compose.runtime.MutableState<Boolean>) { messages.lastOrNull()?.let(onChanged) }

/** A delivered message that has no local copy in the chat's list joins its end. */
internal fun appendMessage(messages: MutableList<ChatMessage>, scope: CoroutineScope, state: androidx.compose.runtime.MutableState<Boolean>, onAdded: (ChatMessage) -> Unit,
    onChanged: (ChatMessage) -> Unit, loading: androidx.compose.runtime.MutableState<Boolean>, message: ChatMessage) { messages.add(message) }

/** The pinned banner's pin, which unpins the message. */
@Composable
internal fun PinnedIcon(tint: Color) = androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Outlined.PushPin, "Открепить", tint = tint)

/** An outbox item's bubble, marked unsent, of whichever kind (the first commit's outbox shows each so). */
private fun unsentBubble(it: app.chat.OutboxItem) = ChatMessage(id = it.localId, text = it.gifUrl?.let { u -> "[twgif]$u[/twgif]" } ?: it.text, time = "", isMine = true, isRead = false, date = "", stickerId = it.stickerId,
    stickerImageUrl = it.stickerImageUrl, gifUrl = it.gifUrl, voiceUrl = it.voicePath, voiceDurationSec = it.voiceDurationSec, videoNoteUrl = it.videoNotePath?.let { p -> "file://$p" }, videoNoteDurationSec = it.videoNoteDurationSec,
    imageUrl = it.imageUri, isSpoiler = it.isSpoiler, fileUrl = it.filePath?.let { p -> "file://$p" }, fileName = it.fileName, replyToId = it.replyToId?.toString(), isPending = true)

@Composable
private fun MenuRow(label: String, onClick: () -> Unit) {
    Text(label, color = TgText, fontSize = 16.sp, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp))
}

/** One message: the quoted reply, its text, time and edited mark, and its reactions as chips that toggle the user's own. */
@Composable
private fun MessageBubble(m: ChatMessage, highlighted: Boolean, modifier: Modifier, onReaction: (String) -> Unit, onVote: (Int) -> Unit, onVoters: () -> Unit = {}, onCancelVote: () -> Unit = {}, onLink: (String) -> Unit = {}, onOpenPhoto: (String) -> Unit = {}, onHashtag: (String) -> Unit = {}, onViews: (() -> Unit)? = null, onCancelUpload: () -> Unit = {}, onOpenPack: () -> Unit = {}) {
    Box(Modifier.fillMaxWidth().padding(vertical = 3.dp), contentAlignment = if (m.isMine) Alignment.CenterEnd else Alignment.CenterStart) {
        // A poll is the first commit's PollMessageBubble: a tap on an answer votes (a tap that cannot change the vote goes to the
        // server, which says why), "Отменить голос" takes the own vote back, the count opens the voters.
        val poll = m.poll
        if (poll != null) PollMessageBubble(poll.toChatPoll(), m.isMine, highlighted, m.time, m.isRead, m.isPending, onViews != null, m.viewsCount, onViews,
            onVote = onVote, onClick = onCancelVote, longPress = { option -> if (option == null) onVoters() else onVote(option) },
            bottom = if (m.reactions.isEmpty()) null else { { ReactionChips(m, onReaction) } },
            top = m.replyTo?.let { r -> @Composable { ReplyQuoteChip(false, Modifier, Brand, r.senderUsername, TgText, r, TgSecondary) } }, modifier = modifier.widthIn(220.dp, 300.dp))
        else Column(
            modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(14.dp))
                .background(if (highlighted) Color(0xFFFFE082) else if (m.isMine) Brand.copy(alpha = 0.25f) else TgSurface).padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            m.replyTo?.let { r ->
                ReplyQuoteChip(false, Modifier, Brand, r.senderUsername, TgText, r, TgSecondary)
            }
            ChannelPostContentMarks(m.aiGenerated, m.adultContent, modifier = Modifier.padding(bottom = 4.dp))
            m.imageUrl?.takeIf { it.isNotBlank() }?.let { url ->
                Box(Modifier.size(200.dp)) {
                    // A spoiler photo is covered (SpoilerPhotoLayer) until a tap uncovers it.
                    var spoilerHidden by remember(m.id) { mutableStateOf(m.isSpoiler) }
                    SpoilerPhotoLayer(spoilerHidden, Modifier.size(200.dp).clip(RoundedCornerShape(10.dp)).clickable(enabled = spoilerHidden) { spoilerHidden = false }) {
                        if (spoilerHidden) albumThumbSpoilerContent(url, false)()
                        else AsyncImage(model = url, contentDescription = "Фото", modifier = Modifier.size(200.dp).clickable { onOpenPhoto(url) })
                    }
                    if (m.hasAttachedPhoto()) PhotoUploadOverlay(m.uploadProgress ?: 0f, onCancelUpload)
                }
            }
            m.stickerImageUrl?.takeIf { it.isNotBlank() }?.let { AsyncImage(model = it, contentDescription = "Стикер", modifier = Modifier.size(120.dp).clickable { onOpenPack() }) }
            m.voiceUrl?.takeIf { it.isNotBlank() }?.let { url ->
                VoiceMessageBubble(m.id, url, m.voiceDurationSec, m.voiceWaveform, m.isMine, false, m.time, m.isRead, m.isPending, bubbleBrush = null, bubbleFlat = null)
            }
            m.videoNoteUrl?.takeIf { it.isNotBlank() }?.let { url ->
                VideoNoteBubble(m.id, url, m.videoNoteDurationSec, m.isMine, m.time, m.isRead, m.isPending)
            }
            m.fileUrl?.takeIf { it.isNotBlank() }?.let { Text("📎 ${m.fileName}", color = Brand, fontSize = 15.sp) }
            // Media: the file's icon downloads it, then opens it.
            m.fileUrl?.takeIf { it.isNotBlank() }?.let { url ->
                FileMessageBubble(m.fileName, m.fileSize, url, m.fileMime, m.isMine, false, m.time, false, false, customBubbleBrush = null, customBubbleColor = null)
            }
            if (m.text.isNotEmpty()) {
                // Media: links in the text open (ChatLinks); the first one gets a preview card.
                val context = LocalContext.current
                val gif = app.api.MathUtils.extractUrl(m.text)
                // A tapped spoiler (||text||) shows its text.
                var revealed by remember(m.id) { mutableStateOf(emptySet<String>()) }
                if (gif != null) AsyncImage(model = gif, contentDescription = "GIF", modifier = Modifier.size(160.dp))
                else if (m.text.contains('#')) HashtagText(m.text, TgText, onHashtag)
                else Text(ChatLinks.buildAnnotatedString(m.text, TgText, Brand, onLink, m.id, revealed) { revealed = revealed + it }, color = TgText, fontSize = 16.sp)
                // The first link's card: its preview (UrlCheckJob: the page's title, description and image, an invite's group)
                // once loaded into the cache the card reads.
                val link = if (gif == null) ChatLinks.extractUrls(m.text).firstOrNull() else null
                val preview = remember(link) { mutableStateOf<LinkPreview?>(null) }
                val noPreview = remember(link) { mutableStateOf(false) }
                if (link != null) LaunchedEffect(link) { withContext(Dispatchers.Main.immediate) { UrlCheckJob(link, preview, noPreview) } }
                if (gif == null) androidx.compose.runtime.key(preview.value) { ChatLinks.ChatLinkPreviewCard(m.text, 260.dp, LocalThemeColors.current.isDark, m.isMine, onClick = onLink) }
            }
            // The view count of a channel's own post stands before its time (MessageStatusRow) and opens its viewers.
            if (onViews != null) MessageStatusRow(true, m, TgSecondary, onViews)()
            else Text(listOfNotNull(if (m.isEdited) "изменено" else null, m.time, if (m.isPending) "🕓" else null).joinToString(" "), color = TgSecondary, fontSize = 11.sp)
            if (m.reactions.isNotEmpty()) ReactionChips(m, onReaction)
        }
    }
}

/** A message's reactions as chips that toggle the user's own. */
@Composable
private fun ReactionChips(m: ChatMessage, onReaction: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        m.reactions.forEach { r ->
            Text(
                "${r.emoji} ${r.count}",
                color = if (r.me) Color.White else TgText,
                fontSize = 13.sp,
                modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(if (r.me) Brand else TgBg)
                    .clickable { onReaction(r.emoji) }.padding(horizontal = 6.dp, vertical = 2.dp),
            )
        }
    }
}

/**
 * The chat's top bar (ChatTopBar): back, the avatar and name with their marks, presence or typing, the day streak, the
 * call to a private chat's partner (as the Calls tab starts one: the microphone asked first), search and the ⋮ menu.
 * [onMessageAction] gets the menu's message rows: 0 reply, 1 edit, 2 copy, 3 pin.
 */
@Composable
private fun ChatHeader(chatId: String, x: ChatExtras, vm: me.twin.app.AppViewModel, thread: app.api.TwintyThreadResult?, title: String, presence: String,
    isService: Boolean, onBack: () -> Unit, onSearch: () -> Unit, onProfile: () -> Unit, onMessageAction: (Int) -> Unit) {
    val context = LocalContext.current
    val ui by vm.uiState.collectAsState()
    val me = ui.session?.userId
    fun call() = vm.startVoiceCall(app.api.CallPeer(x.partnerId, "", title, thread?.partnerAvatar))
    val callPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) call() }
    ChatTopBar(LocalThemeColors.current, onBack, displayName = title, avatarColor = b_2.d(chatId).toArgb().toLong() and 0xFFFFFFFFL, initials = "",
        isTyping = ui.typingByChat.containsKey(b_2.u(chatId)), typingDisplay = "печатает", typingUsers = emptyList(),
        isVerified = thread?.isVerified == true, isBot = thread?.isBot == true, isPartner = thread?.isVerifiedGrey == true, isPremium = thread?.isPremium == true,
        statusText = presence, onAvatarClick = if (isService) null else { { x.menuOpen = false; onProfile() } }, streak = x.streak, onStreakClick = { x.seriesSheet = true },
        onCallClick = if (x.isGroup || isService || x.partnerId <= 0 || x.partnerId == me) null else { {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == android.content.pm.PackageManager.PERMISSION_GRANTED) call()
            else callPermission.launch(android.Manifest.permission.RECORD_AUDIO)
        } },
        onSearchClick = { x.menuOpen = false; onSearch() }, onMenuAction = { if (it == ChatMenuAction.OpenMenu) x.menuOpen = true else if (it == ChatMenuAction.DismissMenu) x.menuOpen = false },
        menuExpanded = x.menuOpen, isPredefinedChat = isService || x.partnerId == me, menuContainerColor = TgSurface,
        onReply = { onMessageAction(0) }, onEdit = { onMessageAction(1) }, onCopy = { onMessageAction(2) }, onPin = { onMessageAction(3) },
        onDelete = { x.menuOpen = false; vm.deleteChat(chatId); onBack() }, onReport = { x.menuOpen = false; x.report(context) },
        onMute = { x.menuOpen = false; vm.setChatMuted(chatId, ui.conversations.none { it.id == chatId && it.isMuted }) },
        onBlock = { x.menuOpen = false; if (!x.isGroup) x.blocking = true }, isChannel = thread?.isChannel == true,
        menuItems = { if (!isService) ChatMenuItems(x) })
}
