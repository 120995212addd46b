/*
 * Jumps the list to the item before index unless a drag is in progress or index is below 1; index
 * 5 lands on item 4.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

private class ScrollToLatest(
    private val index: Int,
    private val listState: LazyListState,
    private val isDragging: MutableState<Boolean>,
) {
        suspend fun run() {
            if (!isDragging.value && index > 0) {
                listState.scrollToItem(index - 1)
            }
        }
}
