/*
 * Copies into isAtTop whether the first visible index is 0 or 1. distinctUntilChanged writes only
 * when that changes, and collect suspends until the caller is cancelled.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun ScrollTopObserver(listState: LazyListState, isAtTop: MutableState<Boolean>) {
    snapshotFlow { listState.firstVisibleItemIndex <= 1 }
        .distinctUntilChanged()
        .collect { isAtTop.value = it }
}
