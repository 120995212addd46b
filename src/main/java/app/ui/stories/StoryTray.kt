package app.ui.stories

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.api.ApiClient
import app.api.FeedStory
import app.api.StoryHighlight
import app.chat.ChatPreview
import app.ui.components.AvatarBubble
import app.ui.theme.Brand
import app.ui.theme.TgSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The feed's stories by author (the own tray first, kept even when empty), each author's stories in
 * the feed's order.
 */
fun storyTrays(stories: List<FeedStory>, selfId: Int, selfName: String, selfAvatar: String?): List<StoryTrayItem> {
    val byUser = LinkedHashMap<Int, MutableList<FeedStory>>()
    for (story in stories) if (story.userId > 0 && story.image.isNotBlank()) byUser.getOrPut(story.userId) { ArrayList() }.add(story)
    val own = byUser.remove(selfId).orEmpty()
    return listOf(StoryTrayItem(selfId, selfName, selfName, selfAvatar, true, own)) + byUser.map { (id, list) ->
        StoryTrayItem(id, list.first().username, list.first().fullName, list.first().avatar, false, list)
    }
}

/**
 * The story tray of the app's start (the chat list's header): "Моя история" and the authors with
 * live stories, a ring per author (grey once all seen). A tap opens [StoryViewerScreen] over the
 * app; the own entry with no story, or its "+", opens the story picker and then [StoryEditorScreen].
 */
@Composable
fun StoryTray(api: ApiClient, conversations: List<ChatPreview> = emptyList(), selfName: String = "", selfAvatar: String? = null,
    picking: MutableState<Boolean> = remember { mutableStateOf(false) }) {
    // The partners of the personal chats: their stories come into the feed; the list changing reloads it.
    val peerIds = conversations.filter { !it.isGroup && !it.isChannel }.mapNotNull { it.id.removePrefix("u_").toIntOrNull() }
    val trays = remember { mutableStateOf<List<StoryTrayItem>>(emptyList()) }
    val reloads = remember { mutableIntStateOf(0) }
    val openAt = remember { mutableStateOf<Int?>(null) }
    // The editor's start: a picked photo, or null for a text story.
    val editing = remember { mutableStateOf<Pair<Uri?, Boolean>?>(null) }
    LaunchedEffect(api, reloads.intValue, peerIds) {
        // Back on the main thread after the call (whatever dispatcher effects get), where the tray reads its list.
        val stories = withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO) { runCatching { api.getStories(peerIds, HashSet()) }.getOrNull() } }
            ?: return@LaunchedEffect
        trays.value = storyTrays(stories, api.selfId(), selfName, selfAvatar)
    }
    LazyRow(Modifier.testTag("story-tray"), contentPadding = PaddingValues(horizontal = 12.dp)) {
        itemsIndexed(trays.value, key = { _, tray -> tray.userId }) { index, tray ->
            Column(Modifier.width(72.dp).semantics { stateDescription = "${tray.stories.size}" }.clickable {
                if (tray.isOwn && tray.stories.isEmpty()) picking.value = true else openAt.value = index
            }.padding(vertical = 4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(Modifier.size(60.dp), contentAlignment = Alignment.Center) {
                    StorySegmentsRing(tray.seenFlags, Modifier.size(60.dp), hasUnseen = tray.seenFlags.any { !it })
                    AvatarBubble(tray.displayName, Brand, 52.dp, photoUrl = tray.avatar)
                    // The "+" takes taps on itself alone (no widened touch target over the avatar, which opens the viewer).
                    if (tray.isOwn) CompositionLocalProvider(LocalViewConfiguration provides exactTouch(LocalViewConfiguration.current)) {
                        Box(Modifier.align(Alignment.BottomEnd).size(20.dp).clip(CircleShape).background(Brand)
                            .semantics { contentDescription = "Новая история" }.clickable { picking.value = true },
                            contentAlignment = Alignment.Center) { Text("+", color = Color.White, fontSize = 14.sp) }
                    }
                }
                Text(tray.displayName, color = TgSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
    val full = DialogProperties(usePlatformDefaultWidth = false)
    openAt.value?.let { start ->
        Dialog(onDismissRequest = { openAt.value = null; reloads.intValue++ }, full) {
            StoryViewerScreen(api, trays.value, start, -1, onDismiss = { openAt.value = null; reloads.intValue++ },
                onSeen = {},
                onDeleted = { reloads.intValue++ }, extraItems = conversations)
        }
    }
    if (picking.value) {
        Dialog(onDismissRequest = { picking.value = false }, full) {
            StoryCreatePickerScreen(onBack = { picking.value = false },
                onPickPhoto = { picking.value = false; editing.value = it to false },
                onTextStory = { picking.value = false; editing.value = null to true })
        }
    }
    editing.value?.let { (uri, text) ->
        Dialog(onDismissRequest = { editing.value = null }, full) {
            StoryEditorScreen(api, onClose = { editing.value = null }, onPublished = { editing.value = null; reloads.intValue++ },
                null, null, initialUri = uri, textMode = text)
        }
    }
}

private fun exactTouch(base: ViewConfiguration) = object : ViewConfiguration by base {
    override val minimumTouchTargetSize = DpSize.Zero
}

/** A publication of the own profile opened from its grid: [HighlightViewerScreen] over the app; [onClose] when it closes. */
@Composable
fun HighlightViewerDialog(api: ApiClient, highlight: StoryHighlight, onClose: () -> Unit) {
    Dialog(onDismissRequest = onClose, DialogProperties(usePlatformDefaultWidth = false)) {
        HighlightViewerScreen(api, highlight.id, autoPlay = true, initiallyPinned = highlight.isPinned, onClose = onClose)
    }
}
