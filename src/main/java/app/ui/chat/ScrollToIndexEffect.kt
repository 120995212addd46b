package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import app.flow.l

/**
 * Наблюдает за состоянием списка через snapshotFlow и передаёт значения проверке индекса.
 */
class ScrollToIndexEffect(
    val listState: LazyListState,
    val index: Int
) {
    /**
     * Suspends for as long as the snapshot flow of list state is collected.
     */
    suspend fun invoke() {
        snapshotFlow(IterableView(listState, 3))
            .l(IndexExceedsCheck(index, null))
    }
}
