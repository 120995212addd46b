/*
 * Draws the caption that marks a finished poll as a lazy list item. It uses the theme's secondary
 * text color at 13 sp, with 12 dp of vertical padding and none horizontally.
 */
package app.ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors

class PollClosedTitleItem(private val colors: ThemeColors) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            "Опрос завершён",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 12.dp),
            color = colors.textSecondary,
            fontSize = 13.sp
        )
    }
}
