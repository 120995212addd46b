/*
 * Scrolls a lazy list to its last item, either animated or instantly, and does nothing when the
 * list is empty.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState

suspend fun ScrollToLastItem(listState: LazyListState, animate: Boolean) {
    val lastIndex = listState.layoutInfo.totalItemsCount - 1
    if (lastIndex < 0) {
        return
    }
    if (animate) {
        listState.animateScrollToItem(lastIndex)
    } else {
        listState.scrollToItem(lastIndex)
    }
}
