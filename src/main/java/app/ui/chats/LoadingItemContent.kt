/*
 * Shows a loading row for a lazy list: a 22 dp circular progress indicator in the brand color,
 * centered in a full-width box padded 24 dp on every side.
 */
package app.ui.chats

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

internal object LoadingItemContent {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // With no progress value given, the indicator spins indefinitely; the 2 dp stroke
            // suits its small 22 dp size.
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = brandColor,
                strokeWidth = 2.dp
            )
        }
    }
}
