/*
 * Watches a value that SwitchAction reads from the grid state and skips consecutive repeats. Each
 * new value goes to GroupScrollFlagCollector, which is given the grid state and visibleState.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.ui.chats.GroupScrollFlagCollector
import app.ui.chats.SwitchAction
import kotlinx.coroutines.flow.distinctUntilChanged

class GridVisibilityCollector(private val gridState: LazyGridState, private val visibleState: MutableState<Boolean>) {

    suspend fun run() {
        snapshotFlow(SwitchAction(gridState, 7))
            .distinctUntilChanged()
            .collect(GroupScrollFlagCollector(4, gridState, visibleState))
    }
}
