/*
 * Renders one lazy-list row by taking the contact at the given index from items and drawing it
 * with the default pick row.
 */
package app.ui.chats

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.chat.MessengerContact

/** Функция-лямбда рендера строки чата. */
class ChatItemRenderer(
    val items: List<MessengerContact>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) = scope.run {
        // An index outside items throws, so the list's item count must equal items.size.
        val c = items[index]
        contactPickRowDefault(
            row = c,
            onClick = EmptyUnitAction,
        )
    }
}
