/*
 * Renders one blocked-user row in a lazy list. It marks the row selected when its id matches the
 * shared selection, passes a remembered unblock action to the row composable, and adds an 8 dp
 * gap.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.api.BlockedUser
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.BlockedUserItemContent(
    items: List<BlockedUser>,
    scope: CoroutineScope,
    selectedId: MutableState<Int?>,
    api: ApiClient,
    context: Context,
    pendingState: MutableState<List<BlockedUser>>,
    index: Int,
) {
    // The index must be within the list bounds.
    val item = items[index]
    val selected = selectedId.value == item.id
    // Remembered so the action survives recomposition and is rebuilt only when scope, api, context
    // or the item change.
    val rowUnblock =
        remember(scope, api, context, item) {
            InitOnceAction(item, scope, selectedId, context, api, pendingState)
        }
    BlockedUserRowChanged(item, selected, rowUnblock)
    Spacer(Modifier.height(8.dp))
}
