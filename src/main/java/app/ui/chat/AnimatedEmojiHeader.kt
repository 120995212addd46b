/*
 * Renders a fixed section title as a lazy grid item; the grid item scope it receives goes unused.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object AnimatedEmojiHeader : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    public override fun invoke(uiState: LazyGridItemScope) {
        EmojiSectionTitle("Анимированные")
    }
}
