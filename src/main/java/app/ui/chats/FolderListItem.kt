/*
 * Renders one channel search result as a row, marks it when its groupId matches the shared
 * selectedFolderId state, and wires the add and menu actions. The two MutableState holders are
 * shared with the caller, so reading selectedFolderId here makes the row recompose when the
 * selection changes.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.api.ApiClient
import app.api.ChannelHit
import kotlinx.coroutines.CoroutineScope

class FolderListItem(
    private val items: List<ChannelHit>,
    private val onSelect: (ChannelHit) -> Unit,
    private val scope: CoroutineScope,
    private val api: ApiClient,
    private val context: Context,
    private val onRemove: (ChannelHit) -> Unit,
    private val selectedFolderId: MutableState<Int>,
    private val menuOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val hit = items[index]
        val selected = selectedFolderId.value == hit.groupId
        val selectFolder = remember(hit, onSelect) { { onSelect(hit) } }
        // The menu action is rebuilt only when one of these six keys changes.
        val openMenu = remember(hit, scope, api, context, onRemove, onSelect) {
            OpenChannelMenuAction(hit, scope, selectedFolderId, context, onRemove, onSelect, api, menuOpen)
        }
        channelSearchRowDefault(
            hit = hit,
            inFolder = selected,
            onAdd = selectFolder,
            onOpenMenu = openMenu,
        )
    }
}
