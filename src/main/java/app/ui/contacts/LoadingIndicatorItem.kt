/*
 * Shows a full-width row padded by 16dp with a 22dp brand-colored spinner centered in it, as a
 * lazy list item; the scope argument is not read.
 */
package app.ui.contacts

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

object LoadingIndicatorItem {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Given no progress value, the indicator spins indefinitely and stays until the item
            // leaves the list.
            CircularProgressIndicator(
                Modifier.size(22.dp),
                color = brandColor,
                strokeWidth = 2.dp
            )
        }
    }
}
