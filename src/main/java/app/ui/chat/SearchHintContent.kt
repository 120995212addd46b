/*
 * Shows a "Поиск" placeholder only while the query is empty, and always shows the inner content
 * after it. Typing a first character removes the placeholder on the next recomposition.
 */
package app.ui.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors

class SearchHintContent(private val theme: ThemeColors, private val query: MutableState<String>) {
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        if (query.value.isEmpty()) {
            Text(text = "Поиск", color = theme.primary, fontSize = 15.sp)
        }
        inner()
    }
}
