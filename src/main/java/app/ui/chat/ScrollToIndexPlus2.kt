/*
 * A suspending action that animates a lazy list to the item two positions past targetIndex, so a
 * targetIndex of 5 scrolls to item 7.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState

private class ScrollToIndexPlus2(
    private val listState: LazyListState,
    private val targetIndex: Int
) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(targetIndex + 2)
    }
}
