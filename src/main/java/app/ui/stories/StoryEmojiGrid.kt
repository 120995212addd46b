/*
 * Shows the story editor's emoji picker: a scrollable strip of section tabs over an 8-column lazy
 * grid whose cells come from DrawingContentLambda. The remembered state (the selected section id,
 * the recent list, the cell size, the animation flag and the store) is handed to that lambda. The
 * recent list is wrapped in PickedEmojis, so every write through its value reports the list's
 * first emoji to the latest onPick. Changing the tab recreates the grid under a key, so scroll
 * position and animation state start fresh for each section.
 */
package app.ui.stories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.RecentEmojiStore
import app.ui.chat.animatedEmojis
import app.ui.chat.emojiCategories
import app.ui.theme.FlicktyThemeColors

/**
 * The story editor's emoji picker: a strip of sections ("recent" and the categories) over DrawingContentLambda's
 * emoji grid (kind 2). A tap on a cell puts the emoji first in the recent list, which reports it to [onPick].
 */
@Composable
fun StoryEmojiGrid(modifier: Modifier, onPick: (String) -> Unit) {
    val theme = FlicktyThemeColors
    val context = LocalContext.current
    val store = remember { RecentEmojiStore(context) }
    // Wrapping onPick in an updated state lets the PickedEmojis, which is created only once,
    // always call the newest callback rather than the one from the first composition.
    val pick = rememberUpdatedState(onPick)
    // The recent list is read from the store only on first composition; later recompositions keep
    // the in-memory list.
    val recent = remember { PickedEmojis(mutableStateOf(store.loadEmojis())) { pick.value(it) } }
    // The "recent" id is the default tab, and it matches the first tab id built in the strip
    // below.
    val selected = remember { mutableStateOf("recent") }
    val itemSize = remember { mutableStateOf(40.dp) }
    Column(modifier.fillMaxWidth().background(Color(0xFF1C1C1E))) {
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(8.dp, 6.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            // Tab ids are "recent" followed by each category's id in order, so selected always
            // holds one of these ids after a tap.
            for ((id, icon) in listOf("recent" to "\u23f1") + emojiCategories.map { it.id to it.icon }) {
                Box(Modifier.size(36.dp).clip(RoundedCornerShape(10.dp))
                    .background(if (selected.value == id) Color.White.copy(alpha = 0.18f) else Color.Transparent)
                    .clickable { selected.value = id }, contentAlignment = Alignment.Center) { Text(icon, fontSize = 20.sp) }
            }
        }
        // Keying on the section discards the grid state, the animate flag and the scroll
        // collector, so a new section opens at the top with animation on.
        key(selected.value) {
            val gridState = rememberLazyGridState()
            val animate = remember { mutableStateOf(true) }
            // The animate flag is false while the grid scrolls and turns true once scrolling
            // stops; the effect restarts only when the key recreates gridState.
            LaunchedEffect(gridState) { snapshotFlow { gridState.isScrollInProgress }.collect { animate.value = !it } }
            LazyVerticalGrid(GridCells.Fixed(8), Modifier.fillMaxWidth(), gridState, PaddingValues(8.dp, 4.dp),
                content = DrawingContentLambda(animatedEmojis.toList(), emojiCategories, selected, recent, theme, store,
                    itemSize, animate))
        }
    }
}

/** The recent list, whose every new value (a picked emoji first) is reported to [onPick]. */
private class PickedEmojis(private val state: MutableState<List<String>>, private val onPick: (String) -> Unit) :
    MutableState<List<String>> by state {
    /**
     * Only writes through value report to onPick; members not overridden, such as component2, go
     * to the wrapped state and write without reporting.
     */
    override var value: List<String>
        get() = state.value
        set(value) {
            state.value = value
            // The state is written before the callback runs, so onPick sees the stored list. The
            // new list must be non-empty because first() throws on an empty one.
            onPick(value.first())
        }
}
