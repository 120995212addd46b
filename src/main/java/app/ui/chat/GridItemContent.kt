/*
 * Renders one cell of a lazy emoji grid. The invoke extension looks up the emoji by index and
 * passes it to emojiCell with a remembered SwitchableAction tap handler.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.chat.RecentEmojiStore

class GridItemContent(
    private val items: List<String>,
    private val actions: RecentEmojiStore,
    private val selected: State<String?>,
    private val dialogState: MutableState<Boolean>,
    private val menuState: MutableState<Boolean>
) {

    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val emoji = items[index]
        // Keyed only on emoji, actions and selected, so changes to dialogState or menuState do not
        // rebuild the handler.
        val onTap = remember(emoji, actions, selected) {
            SwitchableAction(emoji, actions, dialogState, menuState, selected, 1)
        }
        emojiCell(emoji, onTap)
    }
}
