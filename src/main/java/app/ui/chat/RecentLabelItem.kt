/*
 * Emits the fixed Russian section title meaning "Recent" as a lazy-grid item.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object RecentLabelItem {
    @Composable
    fun LazyGridItemScope.Content() {
        EmojiSectionTitle("Недавние")
    }
}
