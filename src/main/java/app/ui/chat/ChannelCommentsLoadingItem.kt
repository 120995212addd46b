/*
 * Shows an indeterminate Material 3 spinner in the brand color, centered in a full-width box, as
 * the content of a lazy list item.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.Brand as brandColor

/**
 * List item with a centered progress indicator, shown while comments are loading.
 */
private object ChannelCommentsLoadingItem : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // The padding is 32dp on every side, so the row is 28 + 2 × 32 = 92dp tall and spans the
        // full list width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is given, so the indicator spins without end until the item leaves
            // the list.
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = brandColor,
                strokeWidth = 2.5.dp
            )
        }
    }
}
