/*
 * Shows a group chat's topics as a side drawer or a compact embedded list, and lets users with
 * manage rights create new topics. GroupTopicsDrawerPanel first fills its state from
 * TopicRegistry's cache for the chat. It then fetches the list through ApiClient, cleans the text
 * fields with normalizeText and writes the cleaned list back to the registry. Creating a topic
 * opens CreateTopicSheet, which only collects a title and runs a suspend callback. The panel's
 * callback does the API call, hides the sheet, reloads quietly and selects the new topic.
 * GroupTopicsScreen wraps the panel as a full-screen page with no selected topic.
 */
@file:JvmName("GroupTopicsUi")
package app.ui.profile

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.GroupTopic
import app.chat.ChatPreview
import app.chat.TopicRegistry
import app.ui.components.AvatarBubble
import app.ui.theme.FlicktyThemeColors
import app.ui.theme.TgBg
import app.ui.theme.Brand as TgPrimary
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

// Пустые строки и служебные значения ("null", "undefined") считаем отсутствующими.
private fun normalizeText(raw: String?): String? {
    // A null input becomes "" here, so null and whitespace-only input both fall into the empty
    // check below. For example, "  Null " trims to "Null" and returns null, while "  Общее "
    // returns "Общее".
    val t = raw?.trim().orEmpty()
    if (t.isEmpty()) return null
    if (t.equals("null", ignoreCase = true)) return null
    if (t.equals("undefined", ignoreCase = true)) return null
    return t
}

/**
 * A bottom sheet with one title field. It never closes itself on success: onCreate must hide it,
 * or the sheet stays open and returns to the idle state. A failure from onCreate is shown as a
 * toast, and the sheet stays open.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CreateTopicSheet(
    onDismiss: () -> Unit,
    onCreate: suspend (String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The sheet opens straight to full height, with no half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var value by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Shared by the text field and the Cancel button, and chosen from the theme's dark flag at
    // composition.
    val fieldColor = Color(if (FlicktyThemeColors.isDark) 0xFF2A2F3A else 0xFFF0F2F5)

    // The title is trimmed before it is checked and sent, so "  Общее  " is sent as "Общее", and a
    // whitespace-only title does nothing. The sending check blocks a second tap from starting a
    // second creation before the first one ends.
    fun submit() {
        val t = value.trim()
        if (sending || t.isEmpty()) return
        sending = true
        scope.launch {
            try {
                onCreate(t)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The exception's own message is shown when it has one, and the Russian fallback
                // text otherwise.
                Toast.makeText(context, e.message ?: "Не удалось создать тему", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs after success, failure or cancellation, so the Create button and sheet
                // dismissal are enabled again.
                sending = false
            }
        }
    }

    ModalBottomSheet(
        // Пока тема создаётся, лист не закрывается.
        onDismissRequest = { if (!sending) onDismiss() },
        sheetState = sheetState,
        containerColor = TgBg,
        dragHandle = null,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 10.dp)
                .navigationBarsPadding(),
        ) {
            // Focuses the field once, when the sheet first appears, so the keyboard can open without a
            // tap (inside the sheet, whose content composes apart from the caller's).
            LaunchedEffect(Unit) { focusRequester.requestFocus() }
            Text(
                "Новая тема",
                color = TgText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
            )
            // The field is single-line, so Enter does not add a newline. Nothing here submits from
            // the keyboard; only the Create button calls submit.
            BasicTextField(
                value = value,
                onValueChange = { value = it },
                singleLine = true,
                textStyle = TextStyle(color = TgText, fontSize = 14.sp),
                cursorBrush = SolidColor(TgPrimary),
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .background(fieldColor, RoundedCornerShape(10.dp))
                    .padding(12.dp),
                decorationBox = { inner ->
                    if (value.isBlank()) {
                        // The placeholder shows while the value is blank, including spaces only,
                        // which matches the Create button being disabled.
                        Text("Например: Общее", color = TgSecondary, fontSize = 14.sp)
                    }
                    inner()
                },
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The Cancel button has no sending check, unlike the sheet's own dismiss request
                // above.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = fieldColor,
                        contentColor = TgText,
                    ),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    Text("Отмена")
                }
                // The enabled rule repeats submit's guard, so the button looks disabled in exactly
                // the cases where submit would return early.
                Button(
                    onClick = { submit() },
                    enabled = !sending && value.trim().isNotEmpty(),
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = TgPrimary,
                        contentColor = Color.White,
                        disabledContainerColor = TgPrimary.copy(alpha = 0.55f),
                        disabledContentColor = Color.White.copy(alpha = 0.7f),
                    ),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    // While a creation is running, a small spinner takes the label's place, and
                    // the button keeps its size from the weight.
                    if (sending) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(14.dp),
                            strokeWidth = 2.dp,
                            color = Color.White,
                        )
                    } else {
                        Text("Создать", fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/**
 * Topic list for one group. chats is only used to look up the header's title, color and avatar.
 * refreshKey forces a quiet reload when it changes to a positive value. showRegularGroupTool
 * switches to the embedded layout: square corners, no system bar insets, and a short header
 * without avatar or the "Все темы" label. Selecting a topic only calls onSelectTopic; the
 * highlight follows selectedTopicId as the caller passes it back.
 */
@Composable
fun GroupTopicsDrawerPanel(
    chatId: Int,
    selectedTopicId: Int?,
    twintyApi: ApiClient,
    chats: List<ChatPreview> = emptyList(),
    refreshKey: Int = 0,
    showRegularGroupTool: Boolean = false,
    modifier: Modifier = Modifier,
    onSelectTopic: (Int, Int) -> Unit,
    onHeaderClick: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val theme = FlicktyThemeColors

    // ChatPreview keeps chatId as a string, so it is matched through toIntOrNull. A non-numeric id
    // never matches, and the header then falls back to "Группа" and the brand color.
    val chat = remember(chatId, chats) { chats.firstOrNull { it.chatId.toIntOrNull() == chatId } }
    // The cache is read once per chatId, so later registry writes do not seed this state again;
    // applyTopics updates it directly.
    val cached = remember(chatId) { TopicRegistry.getTopics(chatId) }
    // The spinner starts only when there is no cache or the cached list is empty. With 3 cached
    // topics, the list shows at once and loading starts as false.
    var loading by remember(chatId) { mutableStateOf(cached == null || cached.topics.isEmpty()) }
    // Without a cache, the create row stays hidden until the first load reports manage rights.
    var canManage by remember(chatId) { mutableStateOf(cached != null && cached.canManage) }
    // Cached topics get the same cleaning as applyTopics, so a blank or "null" title shows as
    // "Тема" before any network reply.
    var topics by remember(chatId) {
        mutableStateOf<List<GroupTopic>>(
            cached?.topics?.map { topic ->
                topic.copy(
                    title = normalizeText(topic.title) ?: "Тема",
                    iconEmoji = normalizeText(topic.iconEmoji),
                    lastMessage = normalizeText(topic.lastMessage),
                )
            } ?: emptyList(),
        )
    }
    // Not keyed on chatId, so an open sheet stays open if the chat changes.
    var showSheet by remember { mutableStateOf(false) }

    // Every successful load goes through here. The cleaned list, not the raw one, is what goes
    // into TopicRegistry together with the manage flag, so the next panel for this chat starts
    // from cleaned data.
    fun applyTopics(items: List<GroupTopic>, canManageTopics: Boolean) {
        canManage = canManageTopics
        topics = items.map { topic ->
            topic.copy(
                title = normalizeText(topic.title) ?: "Тема",
                iconEmoji = normalizeText(topic.iconEmoji),
                lastMessage = normalizeText(topic.lastMessage),
            )
        }
        TopicRegistry.putTopics(chatId, topics, canManageTopics)
    }

    // silent: обновление без индикатора загрузки и без сообщений об ошибке.
    fun loadTopics(silent: Boolean) {
        // Launched in the panel's scope, so callers return at once and do not wait for the reload.
        // Only the network call moves to the IO dispatcher; the state writes in applyTopics run
        // back on the scope's own dispatcher.
        scope.launch {
            if (!silent) loading = true
            try {
                val result = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { twintyApi.listGroupTopics(chatId) }
                applyTopics(result.topics, result.canManage)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (!silent) {
                    Toast.makeText(context, e.message ?: "Не удалось загрузить темы", Toast.LENGTH_SHORT).show()
                }
            } finally {
                // Cleared in every outcome, quiet or not. A failed first load therefore shows an
                // empty list instead of a spinner that never stops, and a failed quiet reload
                // keeps the topics already shown.
                loading = false
            }
        }
    }

    // loading was just remembered again for this chatId, so its value tells whether a cache
    // exists. With no cache, loading is true, the load is not quiet, and the spinner and error
    // toast are used. With a cache, loading is false and the load is a quiet refresh.
    LaunchedEffect(chatId) {
        loadTopics(silent = !loading)
    }

    LaunchedEffect(refreshKey) {
        // The default 0 never reloads, which leaves the first load to the chatId effect above.
        if (refreshKey > 0) loadTopics(silent = true)
    }

    LaunchedEffect(selectedTopicId) {
        // Keyed only on selectedTopicId, so a null selection is recorded too, for example from
        // GroupTopicsScreen.
        TopicRegistry.setSelectedTopic(chatId, selectedTopicId)
    }

    val background = theme.background
    val highlightColor = Color(if (theme.isDark) 0xFF2A3140 else 0xFFE8EEF8)
    // The drawer rounds only its right corners, which suits a panel that slides in from the left.
    // The embedded form stays square.
    val shape = if (showRegularGroupTool) {
        RoundedCornerShape(0.dp)
    } else {
        RoundedCornerShape(topEnd = 24.dp, bottomEnd = 24.dp)
    }

    // Clipping and system bar padding are only applied in drawer mode. In the embedded form, the
    // host layout handles edges and insets.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .then(if (showRegularGroupTool) Modifier else Modifier.clip(shape))
            .background(background)
            .then(if (showRegularGroupTool) Modifier else Modifier.statusBarsPadding().navigationBarsPadding()),
    ) {
        if (showRegularGroupTool) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(horizontal = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "Темы",
                    color = TgSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.weight(1f).padding(start = 8.dp),
                )
                Box(
                    modifier = Modifier.size(32.dp).clip(CircleShape).clickable(onClick = onClose),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.Close, "Скрыть", tint = TgSecondary, modifier = Modifier.size(18.dp))
                }
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The chat title gets the same cleaning as topic text, so a blank or "undefined"
                // title shows as "Группа", and the avatar initials come from that same fallback.
                val topBarTitle = normalizeText(chat?.title) ?: "Группа"
                AvatarBubble(
                    title = topBarTitle,
                    avatarColor = chat?.avatarColor ?: TgPrimary,
                    size = 40.dp,
                    photoUrl = chat?.avatarUrl,
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Only the title column opens onHeaderClick; the avatar and the close button are
                // outside it.
                Column(
                    modifier = Modifier.weight(1f).clickable(onClick = onHeaderClick),
                ) {
                    Text(
                        topBarTitle,
                        color = TgText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        "Темы",
                        color = TgSecondary,
                        fontSize = 13.sp,
                    )
                }
                Box(
                    modifier = Modifier.size(40.dp).clip(CircleShape).clickable(onClick = onClose),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.Close, "Закрыть", tint = TgSecondary)
                }
            }
            Text(
                "Все темы",
                color = TgSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
            )
        }

        // While loading, the spinner takes the list's place. weight(1f) makes it fill the same
        // space, so the create row stays at the bottom.
        if (loading) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(modifier = Modifier.size(28.dp), color = TgPrimary, strokeWidth = 2.dp)
            }
        } else {
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(bottom = 12.dp),
            ) {
                // Rows are keyed by topic id, which keeps row identity across reloads. LazyColumn
                // requires these keys to be unique in the list. A row is active only when its id
                // equals selectedTopicId, so a null selection highlights no row.
                items(topics, key = { it.id }) { topic ->
                    val active = selectedTopicId == topic.id
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = if (showRegularGroupTool) 4.dp else 8.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (active) highlightColor else Color.Transparent)
                            .clickable { onSelectTopic(chatId, topic.id) }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(CircleShape)
                                .background(TgPrimary.copy(alpha = 0.18f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // A null icon after cleaning shows the default speech-bubble emoji.
                            Text(
                                topic.iconEmoji ?: "💬",
                                color = TgPrimary,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.ExtraBold,
                            )
                        }
                        Spacer(modifier = Modifier.width(10.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                topic.title.orEmpty(),
                                color = TgText,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // Cleaning has already turned blank previews into null, so topics
                            // without a last message get a single-line row.
                            if (!topic.lastMessage.isNullOrBlank()) {
                                Text(
                                    topic.lastMessage ?: "",
                                    color = TgSecondary,
                                    fontSize = 11.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
            }
        }

        // Shown only when the server reply, or the cache, granted manage rights.
        if (canManage) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { showSheet = true }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .background(TgPrimary.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.Add, null, tint = TgPrimary, modifier = Modifier.size(22.dp))
                }
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    "Создать тему",
                    color = TgPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }

    // Composed outside the Column, so the sheet's presence does not affect the panel's layout.
    if (showSheet) {
        CreateTopicSheet(
            onDismiss = { showSheet = false },
            onCreate = { title ->
                val created = twintyApi.createGroupTopic(chatId, title)
                showSheet = false
                loadTopics(silent = true)
                onSelectTopic(chatId, created.id)
            },
        )
    }
}

/**
 * Full-screen topic list in drawer layout, with no preselected topic and no refreshKey. The close
 * button acts as onBack, and choosing a topic goes to onOpenTopic.
 */
@Composable
fun GroupTopicsScreen(
    chatId: Int,
    twintyApi: ApiClient,
    chats: List<ChatPreview> = emptyList(),
    onBack: () -> Unit,
    onOpenTopic: (Int, Int) -> Unit,
    onHeaderClick: () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TgBg),
    ) {
        GroupTopicsDrawerPanel(
            chatId = chatId,
            selectedTopicId = null,
            twintyApi = twintyApi,
            chats = chats,
            onSelectTopic = onOpenTopic,
            onHeaderClick = onHeaderClick,
            onClose = onBack,
        )
    }
}

/**
 * Returns the state's current value. When called during composition, the read is tracked like any
 * other state read.
 */
internal fun readFlag(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value
