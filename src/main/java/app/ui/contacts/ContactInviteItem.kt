/*
 * Renders the invite row for the contact at index i by passing ContactRow a fixed invite label and
 * two InviteAction handlers that differ only in mode.
 */
package app.ui.contacts

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.chat.MessengerContact

class ContactInviteItem(
    val items: List<MessengerContact>,
    val context: Context,
    val query: String,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val contact = items[i]
        // Keyed on context, contact and query, so recomposition reuses both handlers until one of
        // those changes.
        val onClick = remember(context, contact, query) { InviteAction(context, contact, query, mode = 0) }
        val onActionClick = remember(context, contact, query) { InviteAction(context, contact, query, mode = 1) }
        ContactRow(contact, false, "Пригласить", onClick, onActionClick)
    }
}
