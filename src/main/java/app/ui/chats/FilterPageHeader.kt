/*
 * Draws a secondary-colored, 13sp semibold heading inside a lazy list item, showing emptyText. Its
 * top padding changes with the list's state.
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

class FilterPageHeader(
    val items: List<*>,
    val selectedFolder: ChatPreview?,
    val emptyText: String,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The top padding is 12dp only when items is empty and selectedFolder is null. For
        // example, an empty list with a folder selected still gets 16dp.
        Text(
            text = emptyText,
            modifier = Modifier.padding(start = 16.dp, top = if (items.isEmpty() && selectedFolder == null) 12.dp else 16.dp, end = 16.dp, bottom = 6.dp),
            color = tgSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
