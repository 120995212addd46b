package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors

/** Drag handle at the top of the forward chat picker sheet: a short rounded bar. */
class ForwardPickerHandle(private val theme: ThemeColors) {
    @Composable
    operator fun invoke() {
        // A 36×4 dp bar with a 2 dp pill radius, half its height. The primary colour at 35% alpha
        // keeps it muted.
        Box(
            modifier = Modifier.padding(top = 10.dp, bottom = 2.dp)
                .width(36.dp).height(4.dp).pill(2.dp)
                .background(theme.primary.copy(alpha = 0.35f)),
        )
    }
}
