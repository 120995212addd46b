/*
 * Wraps a text field's inner content in a search layout: an 18 dp magnifier icon, an 8 dp gap, and
 * a box that takes the rest of the width. While searchQuery is empty, the box shows a "Поиск"
 * placeholder at its top start, beneath the inner content.
 */
package app.ui.chats

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

/** Функция-лямбда кастомного поля поиска (лупа + Box). */
class SearchFieldRow(val searchQuery: MutableState<String>) : @Composable (@Composable () -> Unit) -> Unit {
    /**
     * inner is the field content passed in by the caller, and this wrapper places the icon and
     * placeholder around it.
     */
    @Composable
    override fun invoke(inner: @Composable () -> Unit) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With contentDescription set to null, accessibility services skip the icon.
            Icon(
                imageVector = Icons.Outlined.Search,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = tgSecondary,
            )
            Spacer(Modifier.width(8.dp))
            // weight(1f) gives the box all the row width left after the 18 dp icon and the 8 dp
            // spacer.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // Reading searchQuery.value recomposes this check on every edit, so typing one
                // character hides the placeholder.
                if (searchQuery.value.isEmpty()) {
                    Text(
                        text = "Поиск",
                        color = tgSecondary,
                        fontSize = 15.sp,
                    )
                }
                // inner is drawn after the placeholder, so it appears on top of it within the Box.
                inner()
            }
        }
    }
}
