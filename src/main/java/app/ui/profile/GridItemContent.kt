/*
 * Draws one story highlight cell in a lazy grid, with click handlers tied to that highlight.
 */
package app.ui.profile

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.api.StoryHighlight

@Composable
internal fun LazyGridItemScope.GridItemContent(
    items: List<StoryHighlight>,
    index: Int,
    onItemClick: (StoryHighlight) -> Unit,
    hasExtraMenu: Boolean,
    onItemLongClick: ((StoryHighlight) -> Unit)?
) {
    // index must be within items, or this lookup throws.
    val hl = items[index]

    // The lambda is remembered per handler and highlight, so recompositions reuse it until either
    // one changes.
    val onHighlightClick = remember(onItemClick, hl) {
        { onItemClick(hl) }
    }
    // Long click is only offered when the extra menu is enabled and a handler exists
    val onHighlightLongClick = if (hasExtraMenu && onItemLongClick != null) {
        // If long click is disabled, the card gets null instead of a handler.
        remember(onItemLongClick, hl) {
            { onItemLongClick(hl) }
        }
    } else {
        null
    }

    ProfileHighlightCard(hl, onHighlightClick, onHighlightLongClick)
}
