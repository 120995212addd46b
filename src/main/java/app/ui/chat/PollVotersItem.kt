/*
 * Builds one lazy-list item with a 6 dp gap, then the poll button drawn by
 * showFinishPollButtonDefault in the theme's secondary colour and wired to onClose, then a 12 dp
 * gap. Content extends LazyItemScope, so it can only be called inside an item block.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors

/** Item of the poll voters list: the poll button row between two spacers. */
class PollVotersItem(
    private val pollId: Long,
    private val theme: ThemeColors,
    private val onClose: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(modifier = Modifier.height(6.dp))
        showFinishPollButtonDefault(pollId, theme.secondary, onClose)
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
    }
}
