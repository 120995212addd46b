package app.ui.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.components.ItemGap
import app.ui.theme.ThemeColors

/**
 * Элемент списка в листе голосующих опроса.
 */
internal fun PollVoterItem(
    color: Color,
    themeColors: ThemeColors,
    onAction: () -> Unit
): @Composable LazyItemScope.() -> Unit = {
    ItemGap(6, Modifier)
    showFinishPollButtonDefault(color, themeColors.errorColor, onAction)
    Spacer(Modifier.height(12.dp))
}
