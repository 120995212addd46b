/*
 * Renders a decoration box for the GIF search field: a hint in the secondary text color at 15 sp,
 * drawn ahead of the field's own content.
 */
package app.ui.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors

class GifSearchPlaceholderItem(
    private val colors: ThemeColors,
    private val searchQuery: MutableState<String>
) {
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        // The hint is only drawn while the search field is empty
        if (searchQuery.value.length == 0) Text(
            "Поиск GIF",
            color = colors.textSecondary,
            fontSize = 15.sp
        )
        // The field content is emitted after the hint in every case, so typing never removes the
        // field.
        inner()
    }
}
