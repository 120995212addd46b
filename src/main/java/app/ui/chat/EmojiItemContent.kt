/*
 * Grid item content that shows only the given category's title as a section header.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class EmojiItemContent(
    val category: EmojiCategory,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        EmojiSectionTitle(category.title)
    }
}
