package app.ui.chat

import android.support.v4.media.session.b_2
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.foundation.lazy.LazyListState
import app.ui.theme.LocalThemeColors
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.api.ApiClient
import app.api.TwintyThreadResult
import app.chat.ChatMessage
import app.ui.theme.Brand
import app.ui.theme.TgSecondary
import app.ui.theme.TgSurface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

/**
 * The chat screen's menu jobs beside messaging: multi-select with its bars (copy, delete, reply, forward to
 * other chats), the ⋮ menu (auto-delete timer, clear history, block or report), the add-to-contacts banner,
 * the partner's typing, @mention suggestions, hashtag search and the bot start footer. ChatScreen holds one.
 */
class ChatExtras(
    val chatId: String,
    private val api: ApiClient,
    val messages: SnapshotStateList<ChatMessage>,
    val vm: AppViewModel,
    val scope: CoroutineScope,
    private val onError: (String?) -> Unit,
) {
    val isGroup = b_2.r(chatId)
    val partnerId = b_2.w(b_2.u(chatId)) ?: 0
    val groupId = b_2.o(b_2.u(chatId)) ?: 0
    var selected by mutableStateOf(emptySet<String>())
    val selecting get() = selected.isNotEmpty()
    var forwarding by mutableStateOf(false)
    var deletingSelected by mutableStateOf(false)
    var menuOpen by mutableStateOf(false)
    var autoDeleteSeconds by mutableStateOf(0)
    var autoDeleteSheet by mutableStateOf(false)
    var clearing by mutableStateOf(false)
    var blocking by mutableStateOf(false)
    var iAmCreator by mutableStateOf(false)
    val partnerTitle = mutableStateOf("")
    var partnerName by partnerTitle
    var contactBannerHidden by mutableStateOf(false)
    var botNeedsStart by mutableStateOf(false)
    /** The sticker bot's terms are shown (LabelSubmitHandler sets it when a pack is to be made before they are accepted). */
    val showTerms = mutableStateOf(false)
    var hashtag by mutableStateOf<String?>(null)
    var mentionQuery by mutableStateOf<MentionQuery?>(null)
    val mentions = mutableStateOf<List<MentionCandidate>>(emptyList())
    // The day streak's invite and streak, as states the socket's streak updates write too (ChatEventHandler).
    val inviteState = mutableStateOf<app.api.SeriesInviteStatus?>(app.api.SeriesInviteStatus())
    var invite: app.api.SeriesInviteStatus get() = inviteState.value ?: app.api.SeriesInviteStatus(); set(value) { inviteState.value = value }
    val streakState = mutableStateOf<app.api.Streak?>(null)
    var streak by streakState
    var seriesSheet by mutableStateOf(false)
    var seriesLoading by mutableStateOf(false)
    var seriesBannerHidden by mutableStateOf(false)
    // Post sharing: a public channel's name, the handle its post links carry.
    var channelUsername by mutableStateOf("")
    // Scheduled posts: the channel owner's schedule sheet and list, the post being cancelled and the one asked about.
    var isChannel by mutableStateOf(false)
    var scheduling by mutableStateOf(false)
    var scheduledOpen by mutableStateOf(false)
    val scheduled = mutableStateOf<List<app.api.ScheduledChannelMessage>>(emptyList())
    val cancelling = mutableStateOf<String?>(null)
    val cancelTarget = mutableStateOf<app.api.ScheduledChannelMessage?>(null)

    /** Runs [call] off the main thread; a failure's safe text (none for a network error or offline) goes to the screen's error line. */
    fun <T> request(call: suspend () -> T, onDone: (T) -> Unit = {}) {
        scope.launch {
            runCatching { withContext(Dispatchers.IO) { call() } }
                .onSuccess { onError(null); onDone(it) }
                .onFailure { onError(app.chat.ProfileCache.getErrorMessage(vm.getApplication(), it, "Ошибка сети")) }
        }
    }

    fun api() = api
    fun blockPartner() = api.blockUser(partnerId)

    fun onThread(thread: TwintyThreadResult) {
        autoDeleteSeconds = thread.autoDeleteSeconds
        iAmCreator = thread.iAmCreator
        partnerName = thread.partnerTitle.orEmpty()
        botNeedsStart = thread.isBot && thread.botNeedsStart
        thread.inviteStatus?.let { invite = it }
        streak = thread.streak
        isChannel = thread.isChannel
        if (thread.isChannel) scope.launch { runCatching { withContext(Dispatchers.IO) { api.getGroupDetails(groupId) } }.onSuccess { channelUsername = it.publicUsername } }
    }

    /**
     * Shares the first selected post's link (https://share.example/post/<@handle>/<id>) through the share sheet and
     * ends the selection, as the first commit's ChatsActionHandler (kind 14) does; no public name, no link.
     */
    fun sharePost(context: android.content.Context) {
        val username = channelUsername.trim().lowercase()
        if (username.isBlank()) return
        val postId = selected.firstOrNull()?.toIntOrNull() ?: return
        val handle = ("@" + username).lowercase()
        val link = if (ChatLinks.handlePattern.matches(handle) && postId > 0) "https://share.example/post/" + android.net.Uri.encode(handle) + "/" + postId else ""
        if (link.isBlank()) return
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, link)
        context.startActivity(android.content.Intent.createChooser(intent, "Поделиться постом"))
        selected = emptySet()
    }

    /** Sends [text] to be published at [iso] (sendMessage's scheduleAt); it stays out of the chat until then. */
    fun schedulePost(context: android.content.Context, text: String, iso: String, onDone: () -> Unit) {
        request({ api.sendMessage(chatId, text, null, iso) }) { toast(context, "Пост запланирован"); onDone() }
    }

    fun openScheduled() {
        scheduledOpen = true
        // The channel's scheduled posts load through SuspendHideTask.
        request({ kotlinx.coroutines.coroutineScope(SuspendHideTask(api, groupId, null) as suspend CoroutineScope.() -> List<app.api.ScheduledChannelMessage>) }) { scheduled.value = it }
    }

    /** Cancels [target] through CommentRemover, as the first commit's ChatsActionHandler (kind 13) does. */
    fun cancelScheduled(context: android.content.Context, target: app.api.ScheduledChannelMessage) {
        cancelTarget.value = null
        val id = target.id.toIntOrNull() ?: return
        cancelling.value = target.id
        scope.launch { CommentRemover(context, api, id, scheduled, target, cancelling).remove() }
    }

    fun toggle(m: ChatMessage) {
        if (!m.isPending) selected = if (m.id in selected) selected - m.id else selected + m.id
    }

    /** The selected messages in the chat's order. */
    fun selectedMessages() = messages.filter { it.id in selected }

    fun deleteSelected(forMe: Boolean) {
        val ids = selected
        val chosen = selectedMessages()
        deletingSelected = false
        request({ deleteMessages(api, chatId, chosen, forMe) }) {
            messages.removeAll { it.id in ids }
            selected = emptySet()
        }
    }

    /** Forwards the selected messages to [targets]; the selection ends once they are sent. */
    fun forward(targets: List<String>, onSent: (Int) -> Unit) {
        val ids = selectedMessages().mapNotNull { it.id.toIntOrNull() }
        request({ forwardMessagesJob(api, ids, targets) }) { count ->
            forwarding = false
            selected = emptySet()
            onSent(count)
        }
    }

    fun setAutoDelete(seconds: Int) {
        request({ setAutoDelete(api, chatId, seconds) }) { autoDeleteSeconds = it; autoDeleteSheet = false }
    }

    fun clearHistory(forAll: Boolean) {
        clearing = false
        request({ if (forAll) api.clearGroupHistory(groupId) else api.clearChatHistory(chatId) }) { messages.clear() }
    }

    /** Sends, cancels, accepts or rejects the day-streak invite. */
    fun series(action: String, context: android.content.Context) {
        seriesLoading = true
        scope.launch {
            runCatching { withContext(Dispatchers.IO) { SendSeriesInviteJob(partnerId, action, api)() } }
                .onSuccess { (status, s) ->
                    onError(null)
                    status?.let { invite = it }
                    if (s != null) streak = s
                    when (action) {
                        "send" -> toast(context, "Приглашение отправлено")
                        "accept" -> toast(context, "Серия дней началась! 🔥")
                        "reject" -> toast(context, "Приглашение отклонено")
                        "cancel" -> toast(context, "Приглашение отменено")
                    }
                }
                .onFailure { onError(it.message ?: "Ошибка серии") }
            seriesLoading = false
        }
    }

    fun restoreStreak(context: android.content.Context) {
        request({ restoreStreakCall(api, partnerId) }) {
            streak = it
            seriesSheet = false
            toast(context, "Серия восстановлена! Напишите оба сегодня 🔥")
        }
    }

    /**
     * A tapped bot button's label: LabelSubmitHandler asks for the sticker bot's terms before a pack is made, then
     * hands the label to sendBotReply. The decompiled chat screen gave it all its states; sendBotReply reads the
     * messages, the list and the two callbacks, so the others are fresh ones here.
     */
    fun botLabelHandler(context: android.content.Context, listState: LazyListState): (String) -> Unit = LabelSubmitHandler(
        "", api, context, partnerTitle, showTerms, messages, scope, { _: Any?, _: Any?, _: Any? -> }, mutableStateOf(false),
        mutableStateOf<String?>(null), { _: Any? -> onError(null) }, { e: Any? -> onError(e as String?) }, mutableStateOf<app.api.Sticker?>(null),
        chatId, {}, mutableStateOf<app.api.Sticker?>(null), mutableStateOf(false), mutableStateOf(false), mutableStateOf(0), mutableStateOf(false),
        mutableStateOf(""), mutableStateOf(0), mutableStateOf(""), mutableIntStateOf(0), mutableStateOf(false), listState, { _: Any? -> },
        true, isGroup, false, mutableStateOf(false),
    )

    /** The terms dialog's answer ([mode] 0 accepts, 1 declines) as TermsDialogAction, with the states as [botLabelHandler]. */
    fun termsAction(context: android.content.Context, listState: LazyListState, mode: Int): () -> Unit = TermsDialogAction(
        showTerms, messages, context, scope, { _, _, _ -> }, mutableStateOf(false), mutableStateOf(false), { onError(null) },
        { e -> onError(e as String?) }, mutableStateOf(false), api, chatId, {}, mutableStateOf(""), mutableStateOf(false), mutableStateOf(false),
        mutableStateOf(false), mutableStateOf(null), mutableStateOf(false), mutableStateOf(false), mutableStateOf(false), mutableIntStateOf(0),
        mutableStateOf(null), listState, {}, false, true, true, mutableStateOf(null), mode,
    )

    /** Takes the picked candidate into the input in place of the typed "@query". */
    fun pickMention(c: MentionCandidate, input: androidx.compose.runtime.MutableState<TextFieldValue>) {
        val q = mentionQuery ?: return
        val text = input.value.text
        val end = q.atIndex + 1 + q.query.length
        val inserted = "@${c.username} "
        val next = text.substring(0, q.atIndex) + inserted + text.substring(end.coerceAtMost(text.length))
        input.value = TextFieldValue(next, androidx.compose.ui.text.TextRange(q.atIndex + inserted.length))
        mentionQuery = null
        mentions.value = emptyList()
    }
}

/**
 * Deletes [messages] of [chatId] through SendMessagesEffect: for everyone (not [forMe]) one's own, the others' for oneself;
 * else all for oneself.
 */
suspend fun deleteMessages(api: ApiClient, chatId: String, messages: List<ChatMessage>, forMe: Boolean) {
    val (own, others) = messages.filter { it.id.toIntOrNull() != null }.partition { it.isMine }
    withContext(Dispatchers.IO, SendMessagesEffect(!forMe, ArrayList(own.map { it.id.toInt() }), api, chatId, ArrayList(others.map { it.id.toInt() }), null)
        as suspend CoroutineScope.() -> Unit)
}

/** Shows [text] as a toast on the main thread. */
internal fun toast(context: android.content.Context, text: String) =
    android.os.Handler(android.os.Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }

@Composable
fun rememberChatExtras(chatId: String, api: ApiClient, messages: SnapshotStateList<ChatMessage>, onError: (String?) -> Unit): ChatExtras {
    val vm: AppViewModel = androidx.lifecycle.viewmodel.compose.viewModel(factory = AppViewModel.Factory)
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    // The history cleared from the partner's profile (its HistoryCleared on AppViewModel.chatEvents) empties the chat, as its own clear does.
    LaunchedEffect(chatId) { vm.chatEvents.collect { if (it is HistoryCleared && it.chatId == chatId) messages.clear() } }
    return remember(chatId) { ChatExtras(chatId, api, messages, vm, scope, onError) }
}

/** The history of [chatId] was cleared away from its open chat (its partner's profile). */
class HistoryCleared(val chatId: String)

/** The chat's own rows of the top bar's ⋮ menu (ChatTopBar): the day-streak invite, scheduled posts, the auto-delete timer, clearing the history. */
@Composable
fun ChatMenuItems(x: ChatExtras) {
    val context = LocalContext.current
    fun item(label: String, onClick: () -> Unit) = @Composable {
        DropdownMenuItem(text = { Text(label) }, onClick = { x.menuOpen = false; onClick() })
    }
    if (!x.isGroup && x.partnerId != x.vm.uiState.value.session?.userId) when {
        x.invite.status == "outgoing_pending" -> item("\u041E\u0436\u0438\u0434\u0430\u0435\u043C \u043F\u0440\u0438\u043D\u044F\u0442\u0438\u044F \u0441\u0435\u0440\u0438\u0438") { x.series("cancel", context) }()
        x.invite.status == "incoming_pending" -> item("\u041F\u0440\u0438\u043D\u044F\u0442\u044C \u0441\u0435\u0440\u0438\u044E \u0434\u043D\u0435\u0439") { x.series("accept", context) }()
        x.invite.canSendInvite -> item("\u041F\u0440\u0438\u0433\u043B\u0430\u0441\u0438\u0442\u044C \u0432 \u0441\u0435\u0440\u0438\u044E") { x.series("send", context) }()
        x.invite.status == "accepted" -> item("\u041E \u0441\u0435\u0440\u0438\u0438 \u0434\u043D\u0435\u0439") { x.seriesSheet = true }()
    }
    if (x.isChannel && x.iAmCreator) item("Отложенные") { x.openScheduled() }()
    item("Автоудаление сообщений") { x.autoDeleteSheet = true }()
    item("Очистить историю") { x.clearing = true }()
}

/** Reports the group (persons have no report endpoint). */
fun ChatExtras.report(context: android.content.Context) {
    if (isGroup) request({ api().reportGroup(groupId) }) { toast(context, "Жалоба отправлена") }
}

/** The lines under the top bar: the auto-delete timer, and the banner offering to add an unknown partner to contacts. */
@Composable
fun ChatExtrasBanners(x: ChatExtras) {
    val context = LocalContext.current
    if (!x.seriesBannerHidden) SeriesInviteBanner(x.partnerName, x.invite, x.seriesLoading, onAccept = { x.series("accept", context) },
        onReject = { x.series("reject", context) }, onSecondary = { x.seriesBannerHidden = true })
    labelFor(x.autoDeleteSeconds)?.let {
        Text(it, color = TgSecondary, fontSize = 13.sp, modifier = Modifier.fillMaxWidth().background(TgSurface).padding(horizontal = 12.dp, vertical = 4.dp))
    }
    // The partner's name and username as the chat list has them, until the thread names the partner.
    val listed = x.vm.uiState.collectAsState().value.conversations.firstOrNull { it.id == b_2.u(x.chatId) }
    val name = x.partnerName.ifBlank { listed?.title.orEmpty() }
    if (!x.isGroup && x.partnerId > 0 && x.partnerId != x.vm.uiState.value.session?.userId && !x.contactBannerHidden && !x.vm.isExplicitContact(x.partnerId) && name.isNotBlank()) {
        AddContactBanner(name, onAdd = {
            x.vm.addMessengerContact(x.partnerId, name, listed?.handle.orEmpty(), null, 0)
            x.contactBannerHidden = true
        }, onDismiss = { x.contactBannerHidden = true })
    }
}

/** Sends the typing mark while the input changes (renewed every 4 s, taken back 5 s after the last change) through AppViewModel.notifyTyping. */
@Composable
fun ChatTypingSender(x: ChatExtras, api: ApiClient, text: String) {
    var lastSent by remember(x.chatId) { mutableStateOf(0L) }
    LaunchedEffect(x.chatId, text) {
        if (text.isBlank() || b_2.s(x.chatId)) {
            if (lastSent != 0L) {
                lastSent = 0
                x.vm.notifyTyping(x.chatId, false, "text")
            }
            return@LaunchedEffect
        }
        val now = System.currentTimeMillis()
        if (now - lastSent > 4_000) {
            lastSent = now
            x.vm.notifyTyping(x.chatId, true, "text")
        }
        delay(5_000)
        lastSent = 0
        x.vm.notifyTyping(x.chatId, false, "text")
    }
    // The "@name" being typed before the cursor: in a group among its members (LoadItemCoroutine, loaded once), else among the
    // users (searchSuspendFunction, through FetchByNameCoroutine).
    val members = remember(x.chatId) { mutableStateOf<List<MentionCandidate>?>(null) }
    LaunchedEffect(x.chatId, x.mentionQuery) { withContext(Dispatchers.Main.immediate) {
        val q = x.mentionQuery
        if (!x.isGroup) searchSuspendFunction(q, false, x.mentions, api)
        else if (q == null) x.mentions.value = emptyList()
        else {
            val pool = members.value ?: withContext(Dispatchers.IO, LoadItemCoroutine(api, x.groupId, null) as suspend CoroutineScope.() -> List<MentionCandidate>)
            members.value = pool
            x.mentions.value = matchCandidates(ArrayList(pool), q.query, x.vm.uiState.value.session?.username.orEmpty())
        }
    } }
}

/** The sheets and dialogs the menu and the selection bars open. */
@Composable
fun ChatExtrasDialogs(x: ChatExtras, onOpenAtMessage: (String) -> Unit, onOpenInChat: (String) -> Unit = {}) {
    val context = LocalContext.current
    if (x.seriesSheet) x.streak?.let { SeriesStreakSheet(it, x.partnerName, !x.seriesLoading, { x.seriesSheet = false }) { x.restoreStreak(context) } }
    if (x.autoDeleteSheet) AutoDeleteMessagesSheet(x.autoDeleteSeconds, true, { x.autoDeleteSheet = false }) { x.setAutoDelete(it) }
    if (x.clearing) AlertDialog(
        onDismissRequest = { x.clearing = false },
        title = { Text("Очистить историю?") },
        confirmButton = {
            Column {
                if (x.isGroup && x.iAmCreator) TextButton(onClick = { x.clearHistory(true) }) { Text("Очистить у всех", color = Color(0xFFFF5C6A)) }
                TextButton(onClick = { x.clearHistory(false) }) { Text("Очистить у себя", color = Color(0xFFFF5C6A)) }
            }
        },
        dismissButton = { TextButton(onClick = { x.clearing = false }) { Text("Отмена") } },
    )
    if (x.blocking) AlertDialog(
        onDismissRequest = { x.blocking = false },
        title = { Text("Заблокировать ${x.partnerName}?".replace("  ", " ")) },
        confirmButton = {
            TextButton(onClick = {
                x.blocking = false
                x.request({ x.blockPartner() }) { toast(context, "Пользователь заблокирован") }
            }) { Text("Заблокировать", color = Color(0xFFFF5C6A)) }
        },
        dismissButton = { TextButton(onClick = { x.blocking = false }) { Text("Отмена") } },
    )
    if (x.deletingSelected) AlertDialog(
        onDismissRequest = { x.deletingSelected = false },
        title = { Text("Удалить сообщения (${x.selected.size})?") },
        confirmButton = {
            Column {
                if (x.selectedMessages().all { it.isMine }) TextButton(onClick = { x.deleteSelected(false) }) { Text("Удалить у всех", color = Color(0xFFFF5C6A)) }
                TextButton(onClick = { x.deleteSelected(true) }) { Text("Удалить у меня", color = Color(0xFFFF5C6A)) }
            }
        },
        dismissButton = { TextButton(onClick = { x.deletingSelected = false }) { Text("Отмена") } },
    )
    if (x.forwarding) {
        val state by x.vm.uiState.collectAsState()
        ForwardChatPickerSheet(state.conversations.filter { it.canSend && !it.isService }, x.chatId, 10, false, { x.forwarding = false }, { targets ->
            x.forward(targets) { toast(context, "Переслано в ${targets.size} ${if (targets.size == 1) "чат" else "чаты"}") }
        })
    }
    ScheduledPostsScreen(x)
    x.hashtag?.let { tag ->
        Dialog(onDismissRequest = { x.hashtag = null }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            // A hit's reference names its chat and message (refid): one of this chat scrolls to it, another's chat opens at it.
            HashtagSearchScreen(tag, x.chatId, x.api(), onBack = { x.hashtag = null }, onOpenInChat = { x.hashtag = null; onOpenInChat(it) },
                onOpenChatAtMessage = { ref, _ -> onOpenAtMessage(ref.substringAfterLast('/')) })
        }
    }
}

@Composable
fun ChatSelectionTopBar(x: ChatExtras, pinnedId: String?, onPin: (ChatMessage) -> Unit) {
    val clipboard = LocalClipboardManager.current
    val one = x.selectedMessages().singleOrNull()
    val context = androidx.compose.ui.platform.LocalContext.current
    SelectionTopBar(app.ui.theme.FlicktyThemeColors, { x.selected = emptySet() }, x.selected.size,
        onCopy = { clipboard.setText(AnnotatedString(x.selectedMessages().joinToString("\n") { it.text })); x.selected = emptySet() },
        canShare = x.channelUsername.isNotBlank(), share = { x.sharePost(context) }, canEdit = false, edit = {}, canShowButtons = false, smartButton = {},
        showPin = one != null, pinned = one != null && one.id == pinnedId, onPin = { one?.let(onPin); x.selected = emptySet() },
        onDelete = { x.deletingSelected = true })()
}

private val hashtagRegex = Regex("(?<![\\p{L}\\p{N}_])#[\\p{L}\\p{N}_]{1,64}")

/** A message's text with each #tag as a link that opens the hashtag search for it. */
@Composable
fun HashtagText(text: String, color: Color, onHashtag: (String) -> Unit) {
    val annotated = remember(text) {
        androidx.compose.ui.text.buildAnnotatedString {
            append(text)
            hashtagRegex.findAll(text).forEach { match ->
                addLink(androidx.compose.ui.text.LinkAnnotation.Clickable(match.value, androidx.compose.ui.text.TextLinkStyles(androidx.compose.ui.text.SpanStyle(color = Brand))) { onHashtag(match.value) },
                    match.range.first, match.range.last + 1)
            }
        }
    }
    Text(annotated, color = color, fontSize = 16.sp)
}

/** The sticker bot's terms (ConfirmRulesTextComposable's text); "Принимаю" and "Отклонить" answer the bot through TermsDialogAction. */
@Composable
fun StickerBotTermsDialog(x: ChatExtras, listState: LazyListState) {
    if (!x.showTerms.value) return
    val context = LocalContext.current
    val colors = LocalThemeColors.current
    AlertDialog(
        onDismissRequest = { x.showTerms.value = false },
        text = { Text(STICKER_BOT_TERMS, color = colors.textColor, fontSize = 14.sp, lineHeight = 19.sp) },
        confirmButton = { TextButton(onClick = x.termsAction(context, listState, 0), content = AcceptButtonLabel) },
        dismissButton = { TextButton(onClick = x.termsAction(context, listState, 1)) { with(RejectButtonContent(colors)) { this@TextButton.invoke() } } },
    )
}

private const val STICKER_BOT_TERMS = "\u041f\u0435\u0440\u0435\u0434 \u0441\u043e\u0437\u0434\u0430\u043d\u0438\u0435\u043c \u043d\u0430\u0431\u043e\u0440\u0430 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u0435:\n\n\u2022 \u0412\u044b \u0432\u043b\u0430\u0434\u0435\u0435\u0442\u0435 \u043f\u0440\u0430\u0432\u0430\u043c\u0438 \u043d\u0430 \u0438\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f \u0438\u043b\u0438 \u0438\u043c\u0435\u0435\u0442\u0435 \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u0435 \u043d\u0430 \u0438\u0445 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0435.\n\u2022 \u041a\u043e\u043d\u0442\u0435\u043d\u0442 \u043d\u0435 \u043d\u0430\u0440\u0443\u0448\u0430\u0435\u0442 \u0437\u0430\u043a\u043e\u043d\u044b \u0420\u0424, \u043f\u0440\u0430\u0432\u0430 \u0442\u0440\u0435\u0442\u044c\u0438\u0445 \u043b\u0438\u0446 \u0438 \u043f\u0440\u0430\u0432\u0438\u043b\u0430 Acme.\n\u2022 \u0410\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f Acme \u043d\u0435 \u043d\u0435\u0441\u0451\u0442 \u043e\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0441\u0442\u0438 \u0437\u0430 \u0441\u043e\u0434\u0435\u0440\u0436\u0430\u043d\u0438\u0435 \u0441\u0442\u0438\u043a\u0435\u0440\u043e\u0432 \u0438 \u043f\u043e\u0441\u043b\u0435\u0434\u0441\u0442\u0432\u0438\u044f \u0438\u0445 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u044f \u0434\u0440\u0443\u0433\u0438\u043c\u0438 \u043b\u044e\u0434\u044c\u043c\u0438.\n\u2022 \u0417\u0430 \u043f\u0440\u0435\u0442\u0435\u043d\u0437\u0438\u0438 \u043f\u0440\u0430\u0432\u043e\u043e\u0431\u043b\u0430\u0434\u0430\u0442\u0435\u043b\u0435\u0439 \u043e\u0442\u0432\u0435\u0447\u0430\u0435\u0442\u0435 \u0432\u044b.\n\n\u041d\u0430\u0436\u0438\u043c\u0430\u044f \u00ab\u041f\u0440\u0438\u043d\u0438\u043c\u0430\u044e\u00bb, \u0432\u044b \u0441\u043e\u0433\u043b\u0430\u0448\u0430\u0435\u0442\u0435\u0441\u044c \u0441 \u044d\u0442\u0438\u043c\u0438 \u0443\u0441\u043b\u043e\u0432\u0438\u044f\u043c\u0438."

/**
 * Sends [text] into [chatId] as a typed message is sent: it shows at once as pending in [messages], the server's copy
 * replaces it and the list scrolls to the newest; [onMessageSent] gets the sent message, [onSendError] the error's text
 * (the pending one is taken out). The decompiled chat screen hands it all its states (LabelSubmitHandler's
 * sendBotCommand and StartScreenAction's sendChatMessage are this function); the others stay unread here.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun sendBotReply(
    context: android.content.Context, scope: CoroutineScope, messages: SnapshotStateList<ChatMessage>, pasteStagePreviewItem: Function3<*, *, *, *>,
    replyTarget: MutableState<*>, showSelectionActionsBar: MutableState<*>, onMessageSent: Function1<*, *>, onSendError: Function1<*, *>,
    startCallIsCall: MutableState<*>, repository: ApiClient, chatId: String, onSendStart: Function0<*>, actionError: MutableState<*>,
    draftState: MutableState<*>, selectedIds: MutableState<*>, showMessageActionsSheet: MutableState<*>, voiceRecorderRunning: MutableState<*>,
    showLocationSheet: MutableState<*>, showAttachGallerySheet: MutableState<*>, showChatDetails: MutableState<*>, callDurationSeconds: MutableIntState,
    showReadByDialog: MutableState<*>, listState: LazyListState, onScroll: Function1<*, *>, canSend: Boolean, isGroupChat: Boolean, isChannel: Boolean,
    replySourceChat: MutableState<*>, text: String, replyToId: Int?, scheduleAt: String?,
) {
    val local = ChatMessage(id = "local-${java.util.UUID.randomUUID()}", text = text, time = "", isMine = true, isRead = false, date = "", isPending = true)
    messages.add(local)
    scope.launch {
        listState.animateScrollToItem(0)
        runCatching { withContext(Dispatchers.IO) { repository.sendMessage(chatId, text, replyToId, scheduleAt) } }
            .onSuccess { m ->
                withContext(Dispatchers.Main) { messages.indexOfFirst { it.id == local.id }.takeIf { it >= 0 }?.let { messages[it] = m } }
                (onMessageSent as (Any?) -> Any?)(m)
            }
            .onFailure { e -> withContext(Dispatchers.Main) { messages.remove(local) }; (onSendError as (Any?) -> Any?)(e.message ?: "Не удалось отправить") }
    }
}

/** Takes the bots' buttons off the messages shown once one is tapped: the bot answers with the buttons of its next step. */
fun prepareButtons(messages: SnapshotStateList<ChatMessage>) {
    for (i in messages.indices) if (messages[i].botButtons.isNotEmpty()) messages[i] = messages[i].copy(botButtons = emptyList())
}

/** Takes the sticker bot's terms message (the one whose buttons answer the terms) out of [messages]. */
fun removeTermsMessage(messages: SnapshotStateList<ChatMessage>) {
    messages.removeAll { m -> m.botButtons.filterIsInstance<app.api.TwintyBotButton>().any { it.text.equals("Принимаю", true) || it.id == "accept_terms" } }
}

/** The inline buttons a bot put under its message; a tap sends the button's text to the bot. */
@Composable
fun ChatBotButtons(m: ChatMessage, onClick: (String) -> Unit) {
    val buttons = m.botButtons.filterIsInstance<app.api.TwintyBotButton>()
    if (buttons.isEmpty()) return
    val items = remember(m.id, buttons) { mutableStateOf(buttons.map { app.chat.ChatBotButton(it.id, it.text) }) }
    androidx.compose.animation.AnimatedVisibility(visible = true) { AnimatedChipList(280f, items, false) { onClick(it.text) }(this) }
}
