/*
 * Renders the contact at index as a row, passing it through unchanged; click and long-click
 * actions are remembered, keyed on the contact and the callbacks they capture, so recomposition
 * reuses them.
 */
package app.ui.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.chat.MessengerContact
import app.ui.chats.ResolveNameAction

@Composable
fun LazyItemScope.ContactItemsLambdaAlt(
    items: List<MessengerContact>,
    onClick: (MessengerContact) -> Unit,
    onLongClick: (MessengerContact) -> Unit,
    index: Int,
) {
    val c = items[index]
    callContactRowDefault(
        contact = c,
        true,
        sectionLabel = "Чат",
        onClick = remember(c, onClick, onLongClick) { ContactsLambdaAlt2(0, c, onClick, onLongClick) },
        onLongClick = remember(c, onLongClick) { ResolveNameAction(c, onLongClick, 1) },
      )
}
