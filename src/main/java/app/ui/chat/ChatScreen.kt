package app.ui.chat

import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.chat.ChatMessage
import app.ui.theme.Brand
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import app.ui.theme.TgSurface
import app.ui.theme.TgText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The quick reactions offered in a message's action menu. */
internal val QuickReactions = listOf("👍", "❤️", "😂", "😮", "😢", "🔥")

/**
 * The chat screen for one chat id (`u_<partnerId>`, `g_<groupId>`, `g_<groupId>_t<topicId>`, the service
 * thread): loads the thread's history (older pages on demand) and marks it read, sends text (as a reply
 * when one is chosen), and from a message's action menu replies, edits its own, copies, deletes and
 * reacts. Every change goes through [twintyApi]; a failed call leaves the list as it was and shows the
 * server's error text.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatScreen(chatId: String, twintyApi: ApiClient, title: String = "", onBack: () -> Unit = {}) {
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    val messages = remember(chatId) { mutableStateListOf<ChatMessage>() }
    var headerTitle by remember(chatId) { mutableStateOf(title) }
    var subtitle by remember(chatId) { mutableStateOf("") }
    var hasMore by remember(chatId) { mutableStateOf(false) }
    var loading by remember(chatId) { mutableStateOf(true) }
    var error by remember(chatId) { mutableStateOf<String?>(null) }
    var input by remember(chatId) { mutableStateOf("") }
    var replyTo by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    var editing by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    var actionsFor by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    var deleting by remember(chatId) { mutableStateOf<ChatMessage?>(null) }
    val listState = rememberLazyListState()

    // Runs [call] off the main thread; its failure's message is shown in the error line.
    fun <T> request(call: suspend () -> T, onDone: (T) -> Unit) {
        scope.launch {
            runCatching { withContext(Dispatchers.IO) { call() } }
                .onSuccess { error = null; onDone(it) }
                .onFailure { error = it.message ?: "Ошибка сети" }
        }
    }

    fun replace(updated: ChatMessage) {
        val i = messages.indexOfFirst { it.id == updated.id }
        if (i >= 0) messages[i] = updated
    }

    LaunchedEffect(chatId) {
        loading = true
        runCatching { withContext(Dispatchers.IO) { twintyApi.loadThread(chatId) } }
            .onSuccess { thread ->
                messages.clear()
                messages.addAll(thread.messages.filterIsInstance<ChatMessage>())
                hasMore = thread.hasMore
                if (headerTitle.isBlank()) headerTitle = thread.partnerTitle.orEmpty()
                subtitle = thread.partnerPresenceText.orEmpty()
                withContext(Dispatchers.IO) { runCatching { twintyApi.markMessagesRead(chatId) } }
            }
            .onFailure { error = it.message ?: "Не удалось загрузить сообщения" }
        loading = false
    }

    fun send() {
        val text = input.trim()
        if (text.isEmpty()) return
        val edited = editing
        if (edited != null) {
            request({ editMessage(twintyApi, chatId, edited.id.toInt(), text) }) { m ->
                replace(m.copy(isEdited = true))
                editing = null
                input = ""
            }
            return
        }
        val reply = replyTo
        request({ twintyApi.sendMessage(chatId, text, reply?.id?.toIntOrNull()) }) { m ->
            messages.add(m)
            replyTo = null
            input = ""
            scope.launch { listState.animateScrollToItem(0) }
        }
    }

    fun react(m: ChatMessage, emoji: String) {
        request({ SendReactionCoroutine(twintyApi, chatId, m.id.toInt(), emoji)() }) { reactions ->
            messages.indexOfFirst { it.id == m.id }.takeIf { it >= 0 }?.let { messages[it] = messages[it].copy(reactions = reactions) }
        }
    }

    Column(Modifier.fillMaxSize().background(TgBg)) {
        Row(Modifier.fillMaxWidth().background(TgSurface).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Назад", color = Brand) }
            Column(Modifier.weight(1f)) {
                Text(headerTitle.ifBlank { "Чат" }, color = TgText, fontSize = 17.sp)
                if (subtitle.isNotBlank()) Text(subtitle, color = TgSecondary, fontSize = 13.sp)
            }
        }
        error?.let { Text(it, color = Color(0xFFFF5C6A), modifier = Modifier.padding(8.dp)) }
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState, reverseLayout = true, contentPadding = androidx.compose.foundation.layout.PaddingValues(8.dp)) {
            if (!loading && messages.isEmpty()) item(key = "empty") {
                Text("Сообщений пока нет", color = TgSecondary, modifier = Modifier.fillMaxWidth().padding(24.dp))
            }
            items(messages.asReversed(), key = { it.id }) { m ->
                MessageBubble(m, Modifier.combinedClickable(onClick = {}, onLongClick = { actionsFor = m }), onReaction = { react(m, it) })
            }
            if (hasMore) item(key = "more") {
                TextButton(onClick = {
                    val first = messages.firstOrNull()?.id?.toIntOrNull()
                    request({ twintyApi.loadMessagesBefore(chatId, first) }) { page ->
                        val known = messages.map { it.id }.toSet()
                        messages.addAll(0, page.messages.filterIsInstance<ChatMessage>().filter { it.id !in known })
                        hasMore = page.hasMore
                    }
                }, modifier = Modifier.fillMaxWidth()) { Text("Загрузить ранее", color = Brand) }
            }
        }
        val banner = editing?.let { "Редактирование" to it } ?: replyTo?.let { "Ответ ${it.senderUsername}".trim() to it }
        banner?.let { (label, m) ->
            Row(Modifier.fillMaxWidth().background(TgSurface).padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(label, color = Brand, fontSize = 13.sp)
                    Text(m.text, color = TgSecondary, fontSize = 13.sp, maxLines = 1)
                }
                TextButton(onClick = { if (editing != null) input = ""; editing = null; replyTo = null }) { Text("Отмена", color = Brand) }
            }
        }
        Row(Modifier.fillMaxWidth().background(TgSurface).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextField(value = input, onValueChange = { input = it }, modifier = Modifier.weight(1f), placeholder = { Text("Сообщение") })
            TextButton(onClick = { send() }, enabled = input.isNotBlank()) { Text(if (editing != null) "Сохранить" else "Отправить", color = Brand) }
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
                    if (m.isMine && m.text.isNotBlank()) MenuRow("Изменить") { actionsFor = null; replyTo = null; editing = m; input = m.text }
                    MenuRow("Копировать") { actionsFor = null; clipboard.setText(AnnotatedString(m.text)) }
                    MenuRow("Удалить") { actionsFor = null; deleting = m }
                }
            },
        )
    }

    deleting?.let { m ->
        fun delete(forMe: Boolean) {
            deleting = null
            request({ twintyApi.deleteMessages(chatId, arrayListOf(m.id.toInt()), forMe) }) { messages.removeAll { it.id == m.id } }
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
}

@Composable
private fun MenuRow(label: String, onClick: () -> Unit) {
    Text(label, color = TgText, fontSize = 16.sp, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp))
}

/** One message: the quoted reply, its text, time and edited mark, and its reactions as chips that toggle the user's own. */
@Composable
private fun MessageBubble(m: ChatMessage, modifier: Modifier, onReaction: (String) -> Unit) {
    Box(Modifier.fillMaxWidth().padding(vertical = 3.dp), contentAlignment = if (m.isMine) Alignment.CenterEnd else Alignment.CenterStart) {
        Column(
            modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(14.dp))
                .background(if (m.isMine) Brand.copy(alpha = 0.25f) else TgSurface).padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            m.replyTo?.let { r ->
                ReplyQuoteChip(false, Modifier, Brand, r.senderUsername, TgText, r, TgSecondary)
            }
            if (m.text.isNotEmpty()) Text(m.text, color = TgText, fontSize = 16.sp)
            Text(listOfNotNull(if (m.isEdited) "изменено" else null, m.time).joinToString(" "), color = TgSecondary, fontSize = 11.sp)
            if (m.reactions.isNotEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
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
    }
}
