/*
 * Renders each lazy grid cell as a sticker thumbnail, looked up by the grid's index, whose click
 * runs a remembered action built from the callback and that sticker.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.api.Sticker

class ChatGridItemContent(
    private val onItemClick: (Sticker) -> Unit,
    private val items: List<Sticker>,
) :
    @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val sticker = items[index]
        // The action is keyed on both the callback and the sticker, so it is rebuilt only when one
        // of them changes.
        val onClick = remember(onItemClick, sticker) { GridItemAction(onItemClick, sticker, 1) }
        showStickerThumbPlain(sticker.imageUrl, onClick)
    }
}
