/*
 * Renders one contact row of a lazy list, marks it selected when its user id is in the shared set,
 * and hands the row a remembered toggle action.
 */
package app.ui.chats

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.chat.MessengerContact

class SelectedItemLambda(
    val items: List<MessengerContact>,
    val selectedIds: MutableState<Set<Int>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val contact = items[index]
        // Contacts without a userId render nothing.
        val uid = contact.userId ?: return
        val selected = uid in selectedIds.value
        val onToggle = remember(selected, uid) {
            ToggleSetItemAction(selected, uid, selectedIds, 0)
        }
        contactPickRowDefault(contact, selected, onToggle)
    }
}
