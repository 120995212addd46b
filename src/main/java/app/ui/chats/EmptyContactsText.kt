/*
 * Renders the centered, secondary-colored placeholder row for an empty contact list. It shows a
 * nothing-found message when a search query is non-empty and a no-contacts message otherwise.
 */
package app.ui.chats

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

class EmptyContactsText(
    val query: String,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // Any non-empty query, even whitespace only, selects the nothing-found text.
        Text(
            if (query.isNotEmpty()) "Ничего не найдено" else "Нет контактов в Lumio",
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            color = TgSecondary,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
    }
}
