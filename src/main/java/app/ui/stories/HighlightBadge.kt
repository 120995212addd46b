package app.ui.stories

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors
import modifiers.roundedCorners

// Small handle bar shown at the top of the highlight viewer.
fun HighlightBadge(palette: ThemeColors): @Composable () -> Unit = {
    Box(
        modifier = Modifier.padding(top = 10.dp, bottom = 2.dp).width(36.dp).height(4.dp)
            .roundedCorners(2.dp)
            .background(palette.text.copy(alpha = 0.35f)),
    )
}
