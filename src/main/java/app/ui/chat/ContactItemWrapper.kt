/*
 * Draws the poll voter at a lazy list index with ShowVoterRowPoll, using the one tint held for
 * every row; index must lie within items.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.chat.ChatPollVoter

internal class ContactItemWrapper(
    val tint: Long,
    val items: List<ChatPollVoter>
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer?, changed: Int) {
        ShowVoterRowPoll(items[index], tint)
    }
}
