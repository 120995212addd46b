/*
 * Draws one entry of a lazy list of hashtag search hits. For the given index it shows
 * HashtagSearchResultRow for that hit, then a divider inset 68 dp from the start in the theme
 * outline colour at 35% alpha.
 */
package app.ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.HashtagSearchHit
import app.ui.theme.ThemeColors

internal class DividerItemLambda(
    private val items: List<HashtagSearchHit>,
    private val title: String,
    private val onItemClick: (HashtagSearchHit) -> Unit,
    private val onItemLongPress: (() -> Unit)?,
    private val onItemAction: (HashtagSearchHit, String) -> Unit,
    private val theme: ThemeColors
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws IndexOutOfBoundsException unless the caller's item count matches
        // items.size.
        val hit = items[index]
        HashtagSearchResultRow(
            item = hit,
            onClick = remember(hit, title, onItemClick, onItemLongPress, onItemAction) {
                // The click object is remembered per hit, title and callbacks, so a row keeps the
                // same instance across recompositions.
                HashtagHitClick(hit, title, onItemClick, onItemLongPress, onItemAction)
            }
        )
        HorizontalDivider(
            modifier = Modifier.padding(start = 68.dp),
            color = theme.outline.copy(alpha = 0.35f)
        )
    }
}
