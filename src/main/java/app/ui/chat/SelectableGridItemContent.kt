/*
 * Builds one animated emoji grid cell for a given index. It passes the cell key, the current
 * selection-mode flag and a remembered SwitchableAction to animatedEmojiCell.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.chat.EmojiRepository

private class SelectableGridItemContent(
    private val keys: List<String>,
    private val repository: EmojiRepository,
    private val scrollState: State<Any?>,
    private val isSelectionMode: MutableState<Boolean>,
    private val selectedId: MutableState<String?>,
    private val hoveredId: MutableState<String?>,
) {
        @Composable
        operator fun invoke(scope: LazyGridItemScope, index: Int) {
            val replyId = keys[index]
            // Reading the state value during composition makes this cell recompose whenever
            // selection mode toggles.
            val id = isSelectionMode.value
            // Keyed only on repository, scroll state and key, so toggling selection mode keeps the
            // same action; selectedId and hoveredId are the same state objects for every cell.
            val action = remember<SwitchableAction>(repository, scrollState, replyId) {
                SwitchableAction(replyId, repository, selectedId, hoveredId, scrollState, 0)
            }
            animatedEmojiCell(replyId, id, action)
        }
}
