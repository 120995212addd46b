package app.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.chat.RecentEmojiStore
import org.json.JSONArray

/** The emoji grid's spans (DrawingContentLambda's kinds 25-28): its headers and the empty recent line fill the row. */
class EmojiGridLambdas(private val kind: Int) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)
}

/** A category's header in the emoji grid. */
fun CategoryHeaderContent(category: EmojiCategory): @Composable LazyGridItemScope.() -> Unit = {
    EmojiSectionTitle(category.title)
}

/** The recent emoji, shown as the grid's cells; a tap picks one. */
fun RecentEmojiContent(
    emojis: List<String>, store: RecentEmojiStore, itemSize: State<*>, selected: MutableState<String>,
    recent: MutableState<List<String>>,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    EmojiGridCell(emojis[index], itemSize, false) { pickGridEmoji(emojis[index], store, recent) }
}

/** The emoji that have an animated version; they move while [animate] (the grid is still) holds true. */
fun AnimatedEmojiContent(
    emojis: List<String>, store: RecentEmojiStore, itemSize: State<*>, animate: MutableState<*>,
    selected: MutableState<String>, recent: MutableState<List<String>>,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    EmojiGridCell(emojis[index], itemSize, animate.value == true) { pickGridEmoji(emojis[index], store, recent) }
}

/** A category's emoji. */
fun CategoryEmojiContent(
    emojis: List<String>, store: RecentEmojiStore, itemSize: State<*>, selected: MutableState<String>,
    recent: MutableState<List<String>>,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    EmojiGridCell(emojis[index], itemSize, false) { pickGridEmoji(emojis[index], store, recent) }
}

@Composable
private fun EmojiGridCell(emoji: String, itemSize: State<*>, animated: Boolean, onClick: () -> Unit) {
    val size = itemSize.value as Dp
    Box(Modifier.size(size).clip(RoundedCornerShape(8)).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        if (animated) AnimatedEmojiImage(emoji, size = size * 0.8f)
        else Text(emoji, fontSize = 26.sp, textAlign = TextAlign.Center, maxLines = 1)
    }
}

/** As EmojiPickerPanel's pick: the emoji goes first in the store's recent list (48 kept), which [recent] then holds. */
private fun pickGridEmoji(emoji: String, store: RecentEmojiStore, recent: MutableState<List<String>>) {
    val updated = (listOf(emoji) + store.loadEmojis().filter { it != emoji }).take(48)
    store.prefs.edit().putString("items", JSONArray(updated).toString()).apply()
    recent.value = updated
}
