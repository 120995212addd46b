/*
 * Draws one contact row of a lazy list followed by a thin divider, and routes clicks to the
 * contact callback.
 */
package app.ui.chats

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.MessengerContact
import app.ui.theme.TgDivider as tgDivider

class DividerListItem(
    private val contact: (MessengerContact) -> Unit,
    private val items: List<MessengerContact>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // The click lambda is recreated only when the contact or the callback changes.
        val people = remember(item, contact) { { contact(item) } }
        contactPickRowDefault(item, onClick = people)
        // Drawn after every contact, including the last, at 0.5 dp with 45% alpha.
        HorizontalDivider(
            color = tgDivider.copy(alpha = 0.45f),
            thickness = 0.5.dp,
            modifier = Modifier.padding(start = 76.dp)
        )
    }
}
