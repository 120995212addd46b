/*
 * Builds one emoji grid cell for a given index. It looks up the key at that index, keeps a
 * SwitchableAction for it across recompositions and hands both to emojiCell. The selection and
 * hover states are shared by every cell's action.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.chat.EmojiRepository

private class ChatGridItemContent2(
    private val keys: List<String>,
    private val repository: EmojiRepository,
    private val scrollState: State<Any?>,
    private val selectedId: MutableState<String?>,
    private val hovered: MutableState<String?>,
) {
        @Composable
        operator fun invoke(scope: LazyGridItemScope, index: Int) {
            // index must be within 0 until keys.size, or the lookup throws
            // IndexOutOfBoundsException.
            val entry = keys[index]
            // The action is rebuilt only when the repository, scroll state or key changes;
            // selectedId and hovered are not keys.
            val uiState =
                remember<SwitchableAction>(repository, scrollState, entry) { SwitchableAction(entry, repository, selectedId, hovered, scrollState, 2) }
            emojiCell(key = entry, uiState = uiState)
        }
}
