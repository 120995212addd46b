/*
 * Decorates a search field: the hint appears only while searchQuery is empty, and the field itself
 * is always drawn after it.
 */
package app.ui.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

@Composable
internal fun GroupSearchHint(searchQuery: MutableState<String>, innerTextField: @Composable () -> Unit) {
    // Placeholder shown while the search field is empty
    if (searchQuery.value.isEmpty()) {
        Text("Поиск", color = tgSecondary, fontSize = 16.sp)
    }
    innerTextField()
}
