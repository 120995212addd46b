/*
 * Shows a 22 dp progress indicator in the brand color, centered in a full-width box padded 16 dp,
 * as one lazy-grid item; being a top-level val, the same lambda is reused wherever a grid adds it.
 */
package app.ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.Brand as brandColor

val LoadingSpinnerItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(Modifier.Companion.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.Companion.size(22.dp), color = brandColor)
    }
}
