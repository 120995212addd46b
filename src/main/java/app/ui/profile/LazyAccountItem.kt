/*
 * Draws one row of a lazy account list. It takes the account at position i, derives an id and a
 * subtitle, and marks the row active when the shared selected index equals that id. It attaches a
 * remembered click handler that holds the scope, client, selection state and callbacks.
 */
package app.ui.profile

import android.content.Context
import android.support.v4.media.session.b_2
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.chat.ChatPreview
import kotlinx.coroutines.CoroutineScope

internal class LazyAccountItem(
    private val accounts: List<ChatPreview>,
    private val viewModel: CoroutineScope,
    private val repository: ApiClient,
    private val selectedIndex: MutableIntState,
    private val selectedId: Int,
    private val context: Context,
    private val onSelect: () -> Unit,
    private val onRemove: () -> Unit,
    private val pendingState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val account = accounts[i]
        // When the lookup yields null, the id becomes 0, so every such row counts as selected
        // whenever the selected index is 0.
        val accountId = b_2.o(account.chatId) ?: 0
        // For example, a blank subtitle with a non-blank lastMessage shows lastMessage, and when
        // both are blank the fixed fallback label is shown.
        val subtitle = account.subtitle.takeUnless { it.isBlank() } ?: account.lastMessage.takeUnless { it.isBlank() } ?: "Канал"
        val isSelected = selectedIndex.intValue == accountId
        // The same handler instance is reused across recompositions until one of these keys
        // changes, which keeps the click lambda stable for the row.
        val handler = remember(accountId, selectedIndex, viewModel, repository, selectedId, context, onSelect, onRemove) {
            AccountActionHandler(accountId, pendingState, viewModel, selectedId, context, onSelect, onRemove, repository, selectedIndex)
        }
        ChannelPickRowDirect(
            title = account.title,
            subtitle = subtitle,
            avatarUrl = account.avatarUrl,
            isActive = isSelected,
            onClick = handler
        )
        Spacer(Modifier.height(10.dp))
    }
}
