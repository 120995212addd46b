/*
 * Shows the gray "Поиск" placeholder only while the query is empty. The given content is always
 * drawn after it.
 */
package app.ui.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

class SearchHintComposable(
    private val query: MutableState<String>,
) {
    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        if (query.value.isEmpty()) {
            val tgSecondary = TgSecondary
            Text(
                text = "Поиск",
                color = tgSecondary,
                fontSize = 16.sp,
            )
        }
        content()
    }
}
