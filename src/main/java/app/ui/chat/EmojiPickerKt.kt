/*
 * Builds a chat emoji picker panel with three parts: a horizontally scrolling strip of tabs (a
 * recent tab, then one per entry of emojiCategories), an eight-column grid for the chosen tab, and
 * an optional backspace button. The selected tab is held as a string, either "recent" or a
 * category id. That string decides which strip icon is highlighted and what the grid lists, and it
 * keys the grid so each tab gets its own grid state. Tapping any cell runs the panel's local
 * pickEmoji, which rewrites the recent list in the store's preferences and then passes the emoji
 * to the caller. dropLastGrapheme is a separate helper that strips the final character cluster
 * from a string.
 */
@file:JvmName("EmojiPickerKt")
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Backspace
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.RecentEmojiStore
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import java.text.BreakIterator
import org.json.JSONArray

/**
 * The picker's categories, as the nav's InitialValueFactory (kind 25, out of the build) lists them, and the emoji that
 * have an animated Noto version.
 */
internal val emojiCategories: List<EmojiCategory> by lazy {
    // The list order is the strip order after the recent tab; each entry carries its id, section
    // title, strip icon and emoji list, built once on first read through the lazy delegate.
    listOf(
        EmojiCategory(
            "smileys",
            "\u0421\u043c\u0430\u0439\u043b\u044b \u0438 \u043b\u044e\u0434\u0438", "\ud83d\ude00", EmojiCodes.smileys
        ),
        EmojiCategory(
            "gestures", "\u0416\u0435\u0441\u0442\u044b \u0438 \u0442\u0435\u043b\u043e",
            "\ud83d\udc4b", EmojiCodes.gestures
        ),
        EmojiCategory(
            "animals",
            "\u0416\u0438\u0432\u043e\u0442\u043d\u044b\u0435 \u0438 \u043f\u0440\u0438\u0440\u043e\u0434\u0430",
            "\ud83d\udc3b", EmojiCodes.animals
        ),
        EmojiCategory(
            "food", "\u0415\u0434\u0430 \u0438 \u043d\u0430\u043f\u0438\u0442\u043a\u0438",
            "\ud83c\udf4e", EmojiCodes.food
        ),
        EmojiCategory(
            "activity", "\u0410\u043a\u0442\u0438\u0432\u043d\u043e\u0441\u0442\u044c",
            "\u26bd\ufe0f", EmojiCodes.activity
        ),
        EmojiCategory(
            "travel", "\u041f\u0443\u0442\u0435\u0448\u0435\u0441\u0442\u0432\u0438\u044f",
            "\u2708\ufe0f", EmojiCodes.travel
        ),
        EmojiCategory("objects", "\u041f\u0440\u0435\u0434\u043c\u0435\u0442\u044b", "\ud83d\udca1", EmojiCodes.objects),
        EmojiCategory("symbols", "\u0421\u0438\u043c\u0432\u043e\u043b\u044b", "\ud83d\udd23", EmojiCodes.symbols),
        EmojiCategory("flags", "\u0424\u043b\u0430\u0433\u0438", "\ud83c\udff3\ufe0f", EmojiCodes.flags),
    )
}
/**
 * Turned into a set so the recent grid can test each emoji's membership without scanning the whole
 * list.
 */
internal val animatedEmojis: Set<String> by lazy { EmojiCodes.all.toSet() }

/**
 * Used only by the recent grid; the 44dp cell shows the animated image when isAnimated is true and
 * otherwise falls back to the same 26sp text as EmojiCell.
 */
@Composable
private fun AnimatedEmojiCell(emoji: String, isAnimated: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier.size(44.dp).clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (isAnimated) {
            AnimatedEmojiImage(emoji, size = 34.dp)
        } else {
            Text(emoji, fontSize = 26.sp, textAlign = TextAlign.Center, maxLines = 1)
        }
    }
}

/**
 * Static text cell used for every category grid.
 */
@Composable
private fun EmojiCell(emoji: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier.size(40.dp).clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(emoji, fontSize = 26.sp, textAlign = TextAlign.Center, maxLines = 1)
    }
}

/**
 * onPickEmoji receives the emoji as tapped, untrimmed, and onBackspace is wired only to the
 * backspace button, which is drawn only when showBackspace is true.
 */
@Composable
fun EmojiPickerPanel(
    onPickEmoji: (String) -> Unit,
    onBackspace: () -> Unit,
    modifier: Modifier = Modifier,
    showBackspace: Boolean = true,
) {
    val colors = flicktyThemeColors
    val context = LocalContext.current
    val store = remember { RecentEmojiStore(context) }
    val recentEmojis = remember { mutableStateOf(store.loadEmojis()) }
    // Starts on "recent", so the first composition shows the stored recent list and also triggers
    // the reload effect below.
    val selectedCategory = remember { mutableStateOf("recent") }
    val stripScrollState = rememberScrollState()
    val categories = remember { emojiCategories }
    val animated = remember { animatedEmojis }
    // pickEmoji closures captured by grid cells read this state, so they call the latest
    // onPickEmoji even if the caller passes a new lambda without the cells recomposing.
    val currentOnPickEmoji = rememberUpdatedState(onPickEmoji)

    PrefetchAnimatedEmojis()

    // Runs on first composition and again on every tab change, reloading the recent list whenever
    // the recent tab becomes selected.
    LaunchedEffect(selectedCategory.value) {
        if (selectedCategory.value == "recent") {
            recentEmojis.value = store.loadEmojis()
        }
    }

    // Moves the emoji to the front of the recent list (at most 48 kept), then reports it
    fun pickEmoji(emoji: String) {
        // Trimmed text is what gets stored; an emoji that trims to empty leaves the stored list
        // untouched but is still reported. For example, stored [A, B, C] and picking B gives [B,
        // A, C], and a 49th distinct emoji drops the oldest entry through take(48).
        val trimmed = emoji.trim()
        if (trimmed.isNotEmpty()) {
            val updated = buildList {
                add(trimmed)
                addAll(store.loadEmojis().filter { it != trimmed })
            }.take(48)
            val array = JSONArray()
            for (item in updated) {
                array.put(item)
            }
            store.prefs.edit().putString("items", array.toString()).apply()
        }
        // Refreshes the visible list only while the recent tab is open; other tabs pick up the
        // change through the tab-switch effect.
        if (selectedCategory.value == "recent") {
            recentEmojis.value = store.loadEmojis()
        }
        currentOnPickEmoji.value(emoji)
    }

    Column(modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(stripScrollState)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            EmojiStripIcon(
                selected = selectedCategory.value == "recent",
                onClick = { selectedCategory.value = "recent" },
            ) {
                Icon(
                    Icons.Outlined.AccessTime,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (selectedCategory.value == "recent") brandColor else colors.secondaryText,
                )
            }
            for (category in categories) {
                EmojiStripIcon(
                    selected = selectedCategory.value == category.id,
                    onClick = { selectedCategory.value = category.id },
                ) {
                    Text(category.icon, fontSize = 20.sp)
                }
            }
        }

        // Keying on the tab id discards the grid state and animation flag on each switch, so every
        // tab opens scrolled to the top with animations on, and the scroll-watching effect
        // restarts for the new state.
        key(selectedCategory.value) {
            val gridState = rememberLazyGridState()
            val animationsEnabled = remember { mutableStateOf(true) }
            // Pauses emoji animations while the grid scrolls
            LaunchedEffect(gridState) {
                // Emits only when the scrolling flag changes, so the flag flips once when a scroll
                // starts and once when it stops.
                snapshotFlow { gridState.isScrollInProgress }.collect { animationsEnabled.value = !it }
            }
            LazyVerticalGrid(
                columns = GridCells.Fixed(8),
                modifier = Modifier.weight(1f).fillMaxWidth(),
                state = gridState,
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                if (selectedCategory.value == "recent") {
                    items(recentEmojis.value) { emoji ->
                        AnimatedEmojiCell(emoji, animationsEnabled.value && emoji in animated) { pickEmoji(emoji) }
                    }
                } else {
                    // An id with no matching category renders an empty grid; otherwise a title row
                    // spanning all eight columns comes before the emoji.
                    categories.firstOrNull { it.id == selectedCategory.value }?.let { category ->
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            EmojiSectionTitle(category.title)
                        }
                        items(category.emojis) { emoji ->
                            EmojiCell(emoji) { pickEmoji(emoji) }
                        }
                    }
                }
            }
        }

        if (showBackspace) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.size(40.dp).clip(CircleShape).clickable(onClick = onBackspace),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.AutoMirrored.Outlined.Backspace,
                        contentDescription = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c",
                        modifier = Modifier.size(22.dp),
                        tint = colors.secondaryText,
                    )
                }
            }
        }
    }
}

@Composable
internal fun EmojiSectionTitle(title: String) {
    Text(
        title,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 8.dp),
        color = flicktyThemeColors.secondaryText,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
private fun EmojiStripIcon(selected: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) brandColor.copy(alpha = 0.18f) else Color.Transparent)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

fun dropLastGrapheme(text: String): String {
    if (text.isEmpty()) {
        return text
    }
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(text)
    iterator.last()
    val previous = iterator.previous()
    // The iterator works on character clusters, so a surrogate pair or joined sequence is removed
    // whole. For "a" followed by a two-unit emoji, last() is 3 and previous() is 1, giving "a".
    // For a single cluster, previous() is 0, giving an empty string.
    return if (previous != -1 && previous >= 0) {
        text.substring(0, previous)
    } else {
        ""
    }
}
