/*
 * Shows a centred progress spinner as a lazy list item, in the brand colour with a thin 2dp
 * stroke.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.Brand as brandColor

internal object DevicesLoadingLambda {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Full width plus 40dp of vertical padding reserve a fixed block of space, so the item is
        // not just the height of the indicator.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 40.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                color = brandColor,
                strokeWidth = 2.dp
            )
        }
    }
}
