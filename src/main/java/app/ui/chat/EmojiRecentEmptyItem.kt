/*
 * Shows a fixed placeholder text inside a lazy grid cell, coloured by the theme passed in at
 * construction, with small padding.
 */
package app.ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors

internal class EmojiRecentEmptyItem(
    private val theme: ThemeColors
) {
    @Composable
    fun LazyGridItemScope.Content() {
        Text(
            text = "Здесь появятся недавние эмодзи",
            color = theme.textColor,
            fontSize = 13.sp,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)
        )
    }
}
