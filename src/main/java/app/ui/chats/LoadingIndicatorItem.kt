/*
 * Shows a full-width row with a small circular progress spinner in the brand color, centered, as a
 * lazy list item; callers use the object like a function through its invoke operator.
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

/**
 * Lazy list item with a centered progress spinner.
 */
object LoadingIndicatorItem {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The 16 dp padding on every side around the 22 dp spinner makes the row about 54 dp tall.
        Box(modifier = Modifier.fillMaxWidth().padding(16.dp),
            contentAlignment = Alignment.Center) {
            CircularProgressIndicator(modifier = Modifier.size(22.dp),
                color = brandColor, strokeWidth = 2.dp)
        }
    }
}
