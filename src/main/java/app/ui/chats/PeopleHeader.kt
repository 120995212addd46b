/*
 * Draws the "people" section header as a lazy-list item. chats and folder are used only to choose
 * the header's top padding.
 */
package app.ui.chats

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatPreview
import app.ui.theme.TgSecondary as tgSecondary

internal class PeopleHeader(
    val chats: List<ChatPreview>,
    val folder: ChatPreview?
) {
    @Composable
    fun LazyItemScope.Content() {
        val color = tgSecondary
        // The top padding is 12dp when there are no chats and no folder above the header, and 16dp
        // otherwise.
        Text(
            text = "Люди",
            modifier = Modifier.padding(
                start = 16.dp,
                top = if (chats.isEmpty() && folder == null) 12.dp else 16.dp,
                end = 16.dp,
                bottom = 6.dp
            ),
            color = color,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
