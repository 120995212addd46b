/*
 * Renders one row of a lazy list of scheduled channel messages. The row counts as selected when
 * selectedState holds the item's id. ScheduledMessageRow gets an ActionLambda built from the item
 * and both states.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import app.api.ScheduledChannelMessage
import app.ui.contacts.ActionLambda

class SelectableListItem(
    private val items: List<ScheduledChannelMessage>,
    private val brush: Brush,
    private val alpha: Float,
    private val selectedState: MutableState<String?>,
    private val expandedState: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Only one id is stored, so at most one row is selected at a time, and a null state
        // selects none.
        val selected = selectedState.value == item.id
        val onActivate = ActionLambda(5, item, selectedState, expandedState)
        ScheduledMessageRow(item, selected, brush, alpha, onActivate)
}
}
