/*
 * Drives a full-screen story viewer over a list of trays, with a page timer, tap navigation and
 * sheets for viewers, saving, sharing, replying and deleting. The composable keeps storyIndex and
 * pageIndex into a tray list with empty trays filtered out. A LaunchedEffect animates progress
 * over PAGE_MS while the page is loaded and nothing pauses it, then calls next(). next() moves to
 * the next page, then to the next tray, then closes, and resets progress through
 * resetStoryProgress. Opening any pausing sheet or pressing on the screen changes a key of that
 * effect, which cancels the timer until the sheet closes or the press ends.
 */
package app.ui.stories

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.api.FeedStory
import app.api.StoryViewUser
import app.api.StoryHighlight
import app.chat.ChatPreview
import app.ui.theme.FlicktyThemeColors
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ExperimentalMaterial3Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val defaultIndex = 0
const val initMarker = 0

/** How long one story page shows before the next one. */
private const val PAGE_MS = 5000

/**
 * These three helpers return true only when the state holds the Boolean true; null or any other
 * value gives false.
 */
fun isVisible(state: MutableState<*>): Boolean = state.value == true

fun isEnabled(state: MutableState<*>): Boolean = state.value == true

fun isActive(state: MutableState<*>): Boolean = state.value == true

/**
 * Holds the page-reset helper that next() uses after each move.
 */
object StoryViewerScreen {
    /** A new page: wait for its image again, play (not paused), progress back to 0. */
    fun resetStoryProgress(
        scope: CoroutineScope, isActive: MutableState<Boolean>, isEnabled: MutableState<Boolean>,
        progress: Animatable<Float, AnimationVector1D>,
    ) {
        // Callers pass loaded here, so the timer effect waits until the new page's image has
        // loaded again.
        isActive.value = false
        // Callers pass playing here; it is set back to true on every page change.
        isEnabled.value = true
        // snapTo suspends, so it is launched in the scope; progress reaches 0 shortly after this
        // function returns.
        scope.launch { progress.snapTo(0f) }
    }
}

/**
 * Called once the page image of [storyId] has loaded: the page may play and becomes [current]; a
 * story of another user not seen before is flagged seen in [trays] and [shownTrays] at once and
 * marked seen on the server (from the feed unless [fromFeed] is false).
 */
fun startAutoAdvance(
    trayItem: StoryTrayItem, scope: CoroutineScope, loaded: MutableState<Boolean>, trays: MutableState<List<StoryTrayItem>>,
    current: MutableState<FeedStory?>, api: ApiClient, pageIndex: MutableIntState, reactions: MutableState<List<String>>,
    shownTrays: MutableState<List<StoryTrayItem>>, context: Context, storyId: Int, fromFeed: Boolean,
) {
    loaded.value = true
    reactions.value = emptyList()
    // If the reader has already moved on, the function stops at this check, for example when story
    // 7's image finishes while pageIndex points at story 9. loaded and reactions have already been
    // reset by then.
    val story = trayItem.stories.getOrNull(pageIndex.intValue)?.takeIf { it.id == storyId } ?: return
    current.value = story
    // Own trays and stories already seen are neither flagged nor reported.
    if (trayItem.isOwn || story.isSeen) return
    // Building new lists with copy() gives the state a new value, so readers of it recompose.
    // Every tray is scanned, so the story is flagged wherever it appears.
    val markSeen = { list: List<StoryTrayItem> ->
        list.map { tray -> tray.copy(stories = tray.stories.map { if (it.id == storyId) it.copy(isSeen = true) else it }) }
    }
    trays.value = markSeen(trays.value)
    // The identity check avoids mapping the same state twice when one state is passed for both
    // lists.
    if (shownTrays !== trays) shownTrays.value = markSeen(shownTrays.value)
    // The server call runs on IO without waiting, and the local flags are already set before it
    // runs.
    scope.launch(Dispatchers.IO) { api.markStorySeen(storyId, !fromFeed) }
}

/**
 * Full-screen stories of [stories] from the tray [startIndex] (page [startItemIndex], or the first
 * unseen one when negative). Taps go back (left) or on (right); own stories show their viewers and
 * can be deleted, others can be answered.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoryViewerScreen(
    api: ApiClient, stories: List<StoryTrayItem>, startIndex: Int, startItemIndex: Int, onDismiss: () -> Unit,
    onFinished: (() -> Unit)? = null, onSeen: (Int) -> Unit, onDeleted: (Int) -> Unit,
    onOpenUser: ((Int) -> Unit)? = null, extraItems: List<*>,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Trays without stories are dropped, so indices from here on refer to this filtered list, not
    // to stories.
    val trays = remember(stories) { mutableStateOf(stories.filter { it.stories.isNotEmpty() }) }
    // startIndex points into the unfiltered list and is mapped into the filtered one. For example,
    // with stories [own(empty), A, B] and startIndex 2, tray B maps to index 1. A filtered-out or
    // out-of-range start maps to 0.
    val storyIndex = remember { mutableIntStateOf(stories.getOrNull(startIndex)?.let { trays.value.indexOf(it) }?.coerceAtLeast(0) ?: 0) }
    val pageIndex = remember {
        // A negative startItemIndex opens the first unseen page; if every page is seen,
        // indexOfFirst gives -1, which is coerced to 0.
        mutableIntStateOf(if (startItemIndex >= 0) startItemIndex
            else trays.value.getOrNull(storyIndex.intValue)?.stories?.indexOfFirst { !it.isSeen }?.coerceAtLeast(0) ?: 0)
    }
    // progress is the fraction of the current page shown so far, from 0 to 1.
    val progress = remember { Animatable(0f) }
    val loaded = remember { mutableStateOf(false) }
    val current = remember { mutableStateOf<FeedStory?>(null) }
    val reactions = remember { mutableStateOf(emptyList<String>()) }
    val fileEndpoint = remember { mutableStateOf(true) }
    val saving = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf(false) }
    val savingSheet = remember { mutableStateOf(false) }
    val savedRefresh = remember { mutableStateOf(false) }
    val playing = remember { mutableStateOf(true) }
    val paused = remember { mutableStateOf(false) }
    val pressed = remember { mutableStateOf(false) }
    val reply = remember { mutableStateOf("") }
    val viewers = remember { mutableStateOf<List<StoryViewUser>?>(null) }
    val confirmDelete = remember { mutableStateOf(false) }
    // "Поделиться": the chats of [extraItems] the story is sent to (SendHistoryCoroutine).
    val sharing = remember { mutableStateOf(false) }
    val sendingShare = remember { mutableStateOf(false) }
    val tray = trays.value.getOrNull(storyIndex.intValue)
    val story = tray?.stories?.getOrNull(pageIndex.intValue)
    // onFinished runs before onDismiss on every close.
    fun close() { onFinished?.invoke(); onDismiss() }
    // For example, in a 3-page tray at page 2, next() moves to the next tray at page 0. At the
    // last page of the last tray it closes and returns before the reset.
    fun next() {
        val current = trays.value.getOrNull(storyIndex.intValue)
        if (current != null && pageIndex.intValue < current.stories.lastIndex) pageIndex.intValue++
        else if (storyIndex.intValue < trays.value.lastIndex) { storyIndex.intValue++; pageIndex.intValue = 0 }
        else { close(); return }
        StoryViewerScreen.resetStoryProgress(scope, loaded, playing, progress)
    }
    // Any key change cancels the running animateTo; progress keeps its value, so the page resumes
    // where it stopped.
    LaunchedEffect(story?.id, loaded.value, pressed.value, paused.value, viewers.value, confirmDelete.value, savingSheet.value, sharing.value) {
        // A missing story closes the viewer only when no trays are left; otherwise the effect
        // waits for the next key change.
        if (story == null) { if (trays.value.isEmpty()) close(); return@LaunchedEffect }
        if (loaded.value && !pressed.value && !paused.value && viewers.value == null && !confirmDelete.value && !savingSheet.value && !sharing.value) {
            // The duration covers only the remaining part of the page: at progress 0.4 it runs for
            // 3000 ms.
            progress.animateTo(1f, tween(((1f - progress.value) * PAGE_MS).toInt(), easing = LinearEasing))
            // next() runs only when the animation finishes; cancellation leaves the coroutine
            // before this line.
            next()
        }
    }
    if (tray == null || story == null) return
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // This flag is recreated for each story id, so every page starts out loading.
        val imageLoading = remember(story.id) { mutableStateOf(true) }
        BoxWithConstraints(Modifier.fillMaxSize()) {
            UsernameCheckAction(story, fileEndpoint, context, imageLoading, LocalDensity.current)
        }
        // The page step waits until imageLoading is false for the current story.
        LaunchedEffect(story.id, imageLoading.value) {
            if (imageLoading.value) return@LaunchedEffect
            // unseen is computed before the call, so onSeen reflects the story's state at load
            // time, whatever the call changes.
            val unseen = !tray.isOwn && !story.isSeen
            PageAdvanceAction(story, tray, scope, loaded, trays, current, api, pageIndex, reactions, trays, context, 0).invoke()
            if (unseen) onSeen(story.id)
        }
        Row(Modifier.fillMaxSize()) {
            // The left half hands presses to PressGestureHandler. Keying on userId restarts the
            // detector when the tray changes.
            Box(Modifier.weight(1f).fillMaxHeight().pointerInput(tray.userId) {
                detectTapGestures(onPress = {
                    PressGestureHandler(pressed, scope, pageIndex, loaded, playing, progress, storyIndex, trays)
                })
            })
            Box(Modifier.weight(1f).fillMaxHeight().pointerInput(tray.userId) {
                // Holding the right half sets pressed, which pauses the timer through the effect's
                // keys until release; a tap calls next().
                detectTapGestures(onPress = { pressed.value = true; tryAwaitRelease(); pressed.value = false }, onTap = { next() })
            })
        }
        Column(Modifier.fillMaxWidth().padding(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Pages before the current one show full bars, the current page follows progress,
                // and later pages show empty bars.
                tray.stories.forEachIndexed { i, _ ->
                    LinearProgressIndicator(
                        progress = { if (i < pageIndex.intValue) 1f else if (i == pageIndex.intValue) progress.value else 0f },
                        modifier = Modifier.weight(1f).height(3.dp))
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name opens the user only when onOpenUser is given and the tray is not the
                // viewer's own.
                Text(tray.displayName, color = Color.White, modifier = Modifier.weight(1f)
                    .clickable(enabled = onOpenUser != null && !tray.isOwn) { onOpenUser?.invoke(tray.userId) })
                // The share button appears only when extraItems contain at least one ChatPreview.
                if (extraItems.any { it is ChatPreview }) TextButton(onClick = { sharing.value = true }) { Text("Поделиться", color = Color.White) }
                TextButton(onClick = { close() }) { Text("✕", color = Color.White) }
            }
        }
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(8.dp)) {
            if (tray.isOwn) {
                Row {
                    // Setting an empty list first opens the sheet at once and pauses the timer.
                    // The fetched views, or an empty list on failure, replace it later.
                    TextButton(onClick = {
                        viewers.value = emptyList()
                        scope.launch {
                            viewers.value = withContext(Dispatchers.IO, FetchItemCoroutine(api, story.id, null) as suspend CoroutineScope.() -> Result<app.api.StoryViewPage>)
                                .getOrNull()?.views ?: emptyList()
                        }
                    }) { Text("Просмотры: ${story.viewsCount}", color = Color.White) }
                    // Opening the confirmation pauses the timer through the confirmDelete key.
                    TextButton(onClick = { confirmDelete.value = true }) { Text("Удалить", color = Color.White) }
                    TextButton(onClick = { savingSheet.value = true }, enabled = !saving.value) { Text("В профиль", color = Color.White) }
                }
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Typing pauses the page, and clearing the field resumes it.
                    TextField(reply.value, { reply.value = it; paused.value = it.isNotEmpty() }, Modifier.weight(1f),
                        placeholder = { Text("Ответить…") })
                    TextButton(onClick = {
                        val text = reply.value.trim()
                        if (text.isNotEmpty()) scope.launch {
                            // The reply goes to the author's chat id, formed from the "u_" prefix
                            // and the tray's userId.
                            val sent = withContext(Dispatchers.IO) { runCatching { api.shareStory(story.id, listOf("u_${tray.userId}"), text) } }
                            withContext(Dispatchers.Main) {
                                Toast.makeText(context, if (sent.isSuccess) "Ответ отправлен" else sent.exceptionOrNull()?.message ?: "Не удалось отправить", Toast.LENGTH_SHORT).show()
                            }
                            // A failed send keeps the text and the pause, so the reader can retry.
                            if (sent.isSuccess) { reply.value = ""; paused.value = false }
                        }
                    }) { Text("Отправить", color = Color.White) }
                }
            }
        }
        viewers.value?.let { list ->
            // The first commit's viewers sheet (ViewerSheetContent, its rows ViewerListItem).
            ModalBottomSheet(onDismissRequest = { viewers.value = null }) {
                val colors = FlicktyThemeColors
                // Keying on the list rebuilds the sheet content when the fetched views replace the
                // empty list.
                val sheet = remember(list) { ViewerSheetContent(colors, {}, mutableIntStateOf(list.size), mutableStateOf(false),
                    mutableStateOf(list), mutableStateOf<Any>(Unit), mutableStateOf<Any>(Unit)) }
                with(sheet) { invoke() }
            }
        }
        if (savingSheet.value) {
            // "Сохранить в профиль": a new publication, or one of the own publications (the tray's user's,
            // LoadAlbumList; the list set on the main thread, where the sheet composes).
            val cards = remember { mutableStateOf<List<StoryHighlight>>(emptyList()) }
            LaunchedEffect(Unit) {
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.Main) { LoadAlbumList(api, tray, cards as MutableState<List<Any?>>) }
            }
            ModalBottomSheet(onDismissRequest = { savingSheet.value = false }) {
                SaveStorySheetContent(FlicktyThemeColors, story, scope, api, context, saving, savingSheet, savedRefresh, cards)
            }
        }
        if (sharing.value) {
            val picked = remember { mutableStateListOf<Chat>() }
            ModalBottomSheet(onDismissRequest = { sharing.value = false }) {
                Text("Поделиться историей", modifier = Modifier.padding(horizontal = 16.dp))
                LazyColumn(Modifier.heightIn(max = 320.dp)) {
                    items(extraItems.filterIsInstance<ChatPreview>(), key = { it.id }) { chat ->
                        Row(Modifier.fillMaxWidth().clickable { if (!picked.remove(chat.id)) picked.add(chat.id) }
                            .padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(checked = chat.id in picked, onCheckedChange = null)
                            Text(chat.title, modifier = Modifier.padding(start = 12.dp))
                        }
                    }
                }
                // Sending is enabled only when at least one chat is picked and no send is running.
                // sendingShare is set before the launch, so a second tap cannot start another
                // send.
                TextButton(enabled = picked.isNotEmpty() && !sendingShare.value, modifier = Modifier.padding(16.dp), onClick = {
                    sendingShare.value = true
                    scope.launch(Dispatchers.Main) {
                        SendHistoryCoroutine(api, story.id, picked.toList(), sendingShare, context, sendingShare, sharing).run()
                    }
                }) { Text("Отправить") }
            }
        }
        if (confirmDelete.value) {
            Column(Modifier.align(Alignment.Center).background(Color(0xFF1C1C1E)).padding(16.dp)) {
                Text("Удалить историю?", color = Color.White)
                Row {
                    TextButton(onClick = { confirmDelete.value = false }) { Text("Отмена") }
                    TextButton(enabled = !deleting.value, onClick = {
                        deleting.value = true
                        scope.launch {
                            // deleteItem receives the indices, progress state and close callback,
                            // so it can move the viewer after the story is removed.
                            deleteItem(api, story.id, deleting, confirmDelete, deleting, story, onDeleted, { close() }, trays,
                                storyIndex, pageIndex, scope, loaded, playing, progress, context)
                            // The confirmation closes only after deleteItem returns.
                            confirmDelete.value = false
                        }
                    }) { Text("Удалить", color = Color(0xFFFF6B6B)) }
                }
            }
        }
    }
}

object StoryViewer {
    const val initValue = 0

    /**
     * Returns the flag's current value; reading it inside composition subscribes the caller to
     * changes.
     */
    fun readFlag(state: MutableState<Boolean>): Boolean = state.value
}
