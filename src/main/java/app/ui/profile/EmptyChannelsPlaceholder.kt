/*
 * Draws a full-width card with the elevated theme color and a secondary-colored hint, meant as a
 * single lazy-list item when the channel list is empty.
 */
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary

/**
 * Заглушка пустого списка каналов.
 */
@Composable
fun LazyItemScope.EmptyChannelsPlaceholder() {
    // Clip comes before background so the fill follows the 16dp rounded corners, and padding comes
    // after background so the text is inset inside the colored area.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(tgElevated)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A 19sp line height over 14sp text spaces out the message when it wraps.
        Text(
            text = "У вас пока нет своих каналов. Создайте канал — затем привяжите его здесь.",
            color = tgSecondary,
            fontSize = 14.sp,
            lineHeight = 19.sp
        )
    }
}
